package com.fenriro.sdk.veui.domain

import android.os.ParcelUuid

/** A voice-over take: where on the timeline it was recorded, and its file. */
data class VoiceRecord(
    val id: ParcelUuid,
    val startPositionMs: Long,
    val stopPositionMs: Long,
    val voiceRecordingFilepath: String
)
