package com.fenriro.sdk.ve.ext

import com.fenriro.sdk.ve.domain.VideoRecordRange

/**
 * Maps a position on the whole timeline to the clip that holds it.
 */
class DurationHelper {

    /** A clip's index ([window]) and the position inside its played part. */
    data class TimeBundle(val window: Int, val positionMs: Int)

    private var durations: List<Long> = emptyList()

    val totalDuration: Long
        get() = durations.sum()

    fun setVideoRanges(ranges: List<VideoRecordRange>) {
        durations = ranges.map { it.providePlaybackDurationMs() }
    }

    /** Positions past the end fall in the last clip; with no clips the window is 0. */
    fun getTimeBundleFromTotalPosition(totalPositionMs: Int): TimeBundle {
        var start = 0L
        durations.forEachIndexed { index, duration ->
            if (totalPositionMs < start + duration || index == durations.lastIndex) {
                return TimeBundle(index, (totalPositionMs - start).toInt())
            }
            start += duration
        }
        return TimeBundle(0, totalPositionMs)
    }
}
