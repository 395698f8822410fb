/*
 * Converts between the core TrackData type and this module's DurationTrackData and
 * MusicLibraryTrack, keeping the fromMs and toMs range.
 */
package com.fenriro.sdk.audiobrowser.ext

import androidx.core.net.toFile
import com.fenriro.sdk.audiobrowser.domain.DurationTrackData
import com.fenriro.sdk.audiobrowser.domain.MusicLibraryTrack
import com.fenriro.sdk.audiobrowser.domain.TrackSource
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.core.media.DurationExtractor
import java.util.UUID

private const val LOG_TAG = "TrackData"

fun TrackData.toDurationTrackData(extractor: DurationExtractor): DurationTrackData? {
    // toFile accepts only file-scheme URIs. Its failure and any extractor failure are logged and
    // turned into null.
    return try {
        val durationMills = extractor.extractDurationMilliSec(localUri.toFile().path)
        DurationTrackData(
            id,
            title,
            localUri,
            durationMills,
            TrackSource.LOCAL,
            fromMs = fromMs,
            toMs = toMs
        )
    } catch (e: Throwable) {
        SdkLogger.warning(LOG_TAG, "DurationExtractor exception: ${e.message}")
        null
    }
}

fun DurationTrackData.toTrackData() = TrackData(
    id, title,
    uri,
    subtitle,
    fromMs,
    toMs
)

/**
 * The id must be a valid UUID string, or UUID.fromString throws. A null image URL or subtitle
 * becomes an empty string in the trailing fields.
 */
fun MusicLibraryTrack.toTrackData() =
    TrackData(
        UUID.fromString(id),
        title,
        uri,
        subtitle,
        fromMs,
        toMs,
        imageUrl ?: "",
        sourceUrl,
        subtitle ?: ""
    )
