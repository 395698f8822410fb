/*
 * Turns a captured photo bitmap into a video clip and saves it as a recording with the current
 * effects. It then writes the same bitmap as a full-quality PNG beside the video and publishes the
 * video details. Photo capturing returns to idle afterwards.
 */
package com.fenriro.sdk.cameraui.ui

import android.graphics.Bitmap
import android.net.Uri

import com.fenriro.sdk.core.media.MediaFileNameHelper
import com.fenriro.sdk.core.ui.Event

import java.io.FileOutputStream
import java.io.IOException

/**
 * Renders [picture] into a video, saves it, and then writes the PNG representation.
 *
 * Always resets the photo capturing state once the pipeline completes.
 */
internal suspend fun CameraViewModel.runMakeVideoFromBitmap(picture: Bitmap) {
    // A null result skips saving and publishing entirely.
    val videoDetails = imageToVideoMaker.createFromBitmap(picture)
    if (videoDetails != null) {
        // The recording counts as picture-in-picture only when a PiP source uri is set.
        val isPipRecording = pipSourceParams?.params?.uri != null
        cameraSessionHelper.saveRecording(
            recordedFileUri = videoDetails.sourceUri,
            recordingEffects = prepareEffectsForSerialization(),
            isPipRecording = isPipRecording,
            videoType = getVideoType(
                isPipRecording = isPipRecording,
                takePhoto = true
            ),
            isAudioPresented = true,
            additionalAudioSourceUri = Uri.EMPTY
        )
        try {
            val file = MediaFileNameHelper.convertVideoUriToImageFile(
                videoDetails.sourceUri,
                "png"
            )
            // use closes the stream even if compressing or writing throws.
            FileOutputStream(file).use { outputStream ->
                picture.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            }
            videoDetails.imageSourceUri = Uri.fromFile(file)
            // The PNG uri is set before posting, so observers receive both uris together.
            generatedVideoData.postValue(Event(videoDetails))
        } catch (e: IOException) {
            // The recording saved above is not undone here, and no video data is posted.
            takePhotoAlertReason.value = Event(e)
        }
    }
    // Reached after a null result or a caught IOException alike.
    setPhotoCapturingState(PhotoState.Idle)
}
