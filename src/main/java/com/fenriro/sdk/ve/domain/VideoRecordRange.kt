package com.fenriro.sdk.ve.domain

import android.net.Uri
import android.os.ParcelUuid
import android.os.Parcelable
import com.fenriro.sdk.core.domain.VideoSourceType
import java.util.UUID
import kotlinx.parcelize.Parcelize

/**
 * One clip on the timeline: the part of [sourceUri] from [playFromMs] to [playToMs], played at
 * [speed].
 */
@Parcelize
data class VideoRecordRange(
    val sourceUri: Uri,
    val durationMs: Long,
    val speed: Float = 1f,
    val playFromMs: Long = 0L,
    val playToMs: Long = durationMs,
    val rotation: Int = 0,
    val type: VideoSourceType = VideoSourceType.CAMERA,
    val pipApplied: Boolean = false,
    val containsAudio: Boolean = true,
    val additionalAudioSourceUri: Uri? = null,
    val mediaId: ParcelUuid = ParcelUuid(UUID.randomUUID())
) : Parcelable {

    /** Time the clip takes on the timeline: its played part at its speed. */
    fun providePlaybackDurationMs(): Long = ((playToMs - playFromMs) / speed).toLong()
}

/** The clips handed from screen to screen. */
@Parcelize
data class VideoRangeList(val data: List<VideoRecordRange>) : Parcelable

fun List<VideoRecordRange>.toDurationList(): List<Long> = map { it.providePlaybackDurationMs() }

fun calculateDuration(ranges: List<VideoRecordRange>): Long = ranges.toDurationList().sum()
