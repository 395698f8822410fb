package com.fenriro.sdk.audiobrowser.ui

import android.os.Parcelable
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.data.TrackType
import kotlinx.parcelize.Parcelize

/**
 * What the music picker is opened with: whether the host plays the active track itself, the track
 * it had, what the track is for, the shortest track it takes, the video's length, and whether the
 * track goes back uncut (a recommended sound).
 */
@Parcelize
data class MusicLibraryArgs(
    val activeAudioObserver: Boolean,
    val currentTrackData: TrackData?,
    val provideTrackType: TrackType,
    val minTrackDurationMs: Long,
    val videoDurationMs: Long,
    val fromRecommendedSound: Boolean = false
) : Parcelable
