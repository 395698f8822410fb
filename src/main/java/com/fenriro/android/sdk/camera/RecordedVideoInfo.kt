package com.fenriro.android.sdk.camera

import java.io.File

/**
 * A finished recording: its file, whether it holds sound, and how long it plays.
 */
data class RecordedVideoInfo(
    val videoSource: File,
    val containsAudio: Boolean,
    val durationMs: Long
)
