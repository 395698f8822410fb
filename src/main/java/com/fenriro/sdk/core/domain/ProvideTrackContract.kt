package com.fenriro.sdk.core.domain

import android.os.Bundle
import androidx.core.os.bundleOf
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.data.TrackType

/**
 * The extras with which a host asks a music provider for a track, and their reading back.
 */
object ProvideTrackContract {

    private const val EXTRA_TYPE = "EXTRA_TRACK_TYPE"
    private const val EXTRA_LAST_TRACK = "EXTRA_LAST_PROVIDED_TRACK"
    private const val EXTRA_MIN_DURATION = "EXTRA_MIN_DURATION_MS"
    private const val EXTRA_VIDEO_DURATION = "EXTRA_VIDEO_DURATION_MS"

    data class Params(
        val type: TrackType,
        val lastProvidedTrackData: TrackData?,
        val minDuration: Long,
        val videoDuration: Long
    )

    fun createBundle(type: TrackType, lastProvidedTrackData: TrackData?, minDuration: Long, videoDuration: Long): Bundle =
        bundleOf(
            EXTRA_TYPE to type.name,
            EXTRA_LAST_TRACK to lastProvidedTrackData,
            EXTRA_MIN_DURATION to minDuration,
            EXTRA_VIDEO_DURATION to videoDuration
        )

    /** Null when the bundle was not made by [createBundle]. */
    fun obtainParams(extras: Bundle): Params? {
        val type = extras.getString(EXTRA_TYPE) ?: return null
        return Params(
            TrackType.valueOf(type),
            extras.getParcelable(EXTRA_LAST_TRACK),
            extras.getLong(EXTRA_MIN_DURATION),
            extras.getLong(EXTRA_VIDEO_DURATION)
        )
    }
}
