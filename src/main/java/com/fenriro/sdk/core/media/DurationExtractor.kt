package com.fenriro.sdk.core.media

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri

/**
 * Reads how long a media file plays, in ms; null when it can't be read.
 */
class DurationExtractor(private val context: Context) {

    fun extract(uri: Uri): Long? = try {
        MediaMetadataRetriever().run {
            setDataSource(context, uri)
            extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull().also { release() }
        }
    } catch (e: RuntimeException) {
        null
    }
}
