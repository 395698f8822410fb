/*
 * Passes each color effect flag, applied or cleared, straight to the overlay view as a callback.
 */
package com.fenriro.sdk.cameraui.ui

import com.fenriro.sdk.cameraui.databinding.FragmentCameraBinding

internal class ColorEffectStateHandler(
    private val binding: FragmentCameraBinding
) : Function1 <Boolean, Unit> {
    override fun invoke(applied: Boolean) {
        binding.cameraOverlayView.setColorEffectApplied(applied)
    }
}
