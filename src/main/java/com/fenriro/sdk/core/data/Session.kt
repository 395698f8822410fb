package com.fenriro.sdk.core.data

import com.fenriro.sdk.core.media.VideoDetails
import com.fenriro.sdk.ve.domain.VideoRecordRange

/**
 * A saved editing session: its clips and the music the camera recorded with; while the camera
 * records, [videoRecords] holds its clips.
 */
data class Session(
    val type: SessionType,
    val sources: List<VideoRecordRange>,
    val musicTrack: TrackData?,
    val videoRecords: List<VideoDetails> = emptyList()
)
