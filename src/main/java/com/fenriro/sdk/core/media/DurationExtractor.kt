package com.fenriro.sdk.core.media

import android.content.Context
import android.media.MediaMetadataRetriever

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
}
