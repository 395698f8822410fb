/*
 * Sends each flashlight on or off flag to the overlay view, and serves as a (Boolean) -> Unit
 * callback.
 */
package com.fenriro.sdk.cameraui.ui

import com.fenriro.sdk.cameraui.databinding.FragmentCameraBinding

internal class FlashlightStateHandler(
    private val binding: FragmentCameraBinding
) : Function1 <Boolean, Unit> {
    override fun invoke(enabled: Boolean) {
        binding.cameraOverlayView.enableFlashlight(enabled)
    }
}
