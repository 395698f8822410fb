/*
 * Passes the clip durations from a recording-finished event to the camera overlay. The overlay
 * first stores them and is then told that recording ended, using the same list.
 */
package com.fenriro.sdk.cameraui.ui

import androidx.lifecycle.Observer
import com.fenriro.sdk.cameraui.databinding.FragmentCameraBinding
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.core.ui.Event

internal class CameraRecordingFinishedObserver<T>(
    private val binding: FragmentCameraBinding
) : Observer<Event<T>> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(event: Event<T>) {
        event?.getContentIfNotHandled()?.let {
            // Only the List type is checked at runtime; element types are erased, so the Long
            // element type is not verified here.
            val videoDurations = it as List<Long>
            SdkLogger.debug("CameraFragment", "cameraRecordingFinished VIDEO_DURATIONS:$videoDurations")
            binding.cameraOverlayView.setVideoDurations(videoDurations)
            binding.cameraOverlayView.onVideoRecordingFinished(videoDurations)
        }
    }
}
