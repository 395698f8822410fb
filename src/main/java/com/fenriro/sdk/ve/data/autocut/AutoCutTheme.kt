package com.fenriro.sdk.ve.data.autocut

import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.effects.VisualTimedEffect

/**
 * A theme: the part [trackStart]..[trackEnd] of a track, the clips cut to its beat, and the
 * effects drawn over the cut.
 */
data class AutoCutTheme(
    val trackId: String,
    val trackImg: String?,
    val trackName: String,
    val trackArtist: String?,
    val trackUrl: String,
    val trackStart: Long,
    val trackEnd: Long,
    val trackDuration: Long,
    val videos: List<VideoRecordRange>,
    val effects: List<VisualTimedEffect>,
)
