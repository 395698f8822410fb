package com.fenriro.sdk.core.media

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri

/**
 * Reads the duration of a media file.
 */
class DurationExtractor(private val context: Context) {

    /** The duration in ms of the file at [path]; throws when it can't be read. */
    fun extractDurationMilliSec(path: String): Long = MediaMetadataRetriever().run {
        try {
            setDataSource(path)
            extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
                ?: throw IllegalArgumentException("No duration in $path")
        } finally {
            release()
        }
    }

    /** The duration in ms of the media at [uri] (a file or content), or null when it can't be read. */
    fun extract(uri: Uri): Long? = MediaMetadataRetriever().run {
        try {
            setDataSource(context, uri)
            extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
        } catch (e: RuntimeException) {
            null
        } finally {
            release()
        }
    }
}
