package com.fenriro.sdk.cameraui.data

/**
 * The camera screen's settings; the host may bind its own.
 */
data class CameraConfig(
    val maxRecordedTotalVideoDurationMs: Long = 120_000L,
    val supportsExternalMusic: Boolean = true,
    val videoDurations: List<Long> = listOf(60_000L, 30_000L, 15_000L)
)
