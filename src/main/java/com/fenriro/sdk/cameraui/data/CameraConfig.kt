package com.fenriro.sdk.cameraui.data

/**
 * The camera screen's settings; the host may bind its own.
 */
data class CameraConfig(
    val maxRecordedTotalVideoDurationMs: Long = 120_000L,
    val supportsExternalMusic: Boolean = true,
    val videoDurations: List<Long> = listOf(60_000L, 30_000L, 15_000L),
    val minRecordedTotalVideoDurationMs: Long = 3_000L,
    val minRecordedChunkVideoDurationMs: Long = 1_000L,
    val supportsMultiRecords: Boolean = true,
    val supportsFlashlight: Boolean = true,
    val supportsMuteMic: Boolean = true,
    val supportsSpeedRecording: Boolean = true,
    val supportsSwitchFacing: Boolean = true,
    val supportsVideoDurationSwitcher: Boolean = true,
    val supportsPreviewAspectFit: Boolean = false,
    val switchFacingOnDoubleTap: Boolean = true,
    val supportsTrimRecordedVideo: Boolean = false,
    val supportsAudioForPhoto: Boolean = true,
    val supportsAllRecordingMode: Boolean = true
)
