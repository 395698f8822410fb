package com.fenriro.sdk.veui.captions

import java.util.UUID

/** One caption: its text and when it shows, in ms of the video. */
data class CaptionsData(val uuid: UUID, val text: String, val startTime: Long, val endTime: Long)
