package com.fenriro.sdk.veui.data

import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.veui.data.transitions.TransitionData

/**
 * The ranges on the timeline, the transitions between them and the position to seek to once the
 * player has them (-1: keep the position).
 */
data class VideoData(
    val ranges: List<VideoRecordRange>,
    val transitions: List<TransitionData>,
    val posToSeek: Long = -1L
)
