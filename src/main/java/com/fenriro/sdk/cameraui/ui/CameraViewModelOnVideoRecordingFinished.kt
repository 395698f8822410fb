/*
 * Saves a finished camera recording with the current effects and video type, taking its file and
 * audio flag from the recording info.
 */
package com.fenriro.sdk.cameraui.ui

import android.net.Uri

import com.fenriro.android.sdk.camera.RecordedVideoInfo

/**
 * Persists the finalized recording through [cameraSessionHelper].
 */
internal fun CameraViewModel.runOnVideoRecordingFinished(
    info: RecordedVideoInfo,
    additionalAudioSourceUri: Uri?
) {
    // PiP only when a PiP source uri is set; the same flag selects the video type.
    val isPipRecording = pipSourceParams?.params?.uri != null
    val videoUri = Uri.fromFile(info.videoSource)
    val effects = prepareEffectsForSerialization()
    // takePhoto is false here, unlike the photo-to-video path.
    val videoType = getVideoType(
        isPipRecording = isPipRecording,
        takePhoto = false
    )
    cameraSessionHelper.saveRecording(
        recordedFileUri = videoUri,
        recordingEffects = effects,
        isPipRecording = isPipRecording,
        videoType = videoType,
        isAudioPresented = info.containsAudio,
        additionalAudioSourceUri = additionalAudioSourceUri
    )
}
