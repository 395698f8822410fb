/*
 * Maps each new Speed through CameraSpeed.fromSpeed and passes the result to the overlay view to
 * update its recording speed icon.
 */
package com.fenriro.sdk.cameraui.ui

import com.fenriro.sdk.cameraui.databinding.FragmentCameraBinding
import com.fenriro.sdk.core.ui.Speed

internal class RecordingSpeedIconHandler(
    private val binding: FragmentCameraBinding
) : Function1 <Speed, Unit> {
    override fun invoke(speedValue: Speed) {
        binding.cameraOverlayView.setRecordingSpeedIcon(CameraSpeed.fromSpeed(speedValue))
    }
}
