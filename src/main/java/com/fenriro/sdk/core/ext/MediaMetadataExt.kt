package com.fenriro.sdk.core.ext

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri

/** The MIME type the media file declares, or null when it can't be read. */
fun getMimeTypeByMetadataRetriever(uri: Uri, context: Context): String? = runCatching {
    MediaMetadataRetriever().run {
        try {
            setDataSource(context, uri)
            extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
        } finally {
            release()
        }
    }
}.getOrNull()
