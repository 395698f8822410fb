/*
 * Pushes each new camera facing value into the overlay view, and serves as a (Facing) -> Unit
 * callback.
 */
package com.fenriro.sdk.cameraui.ui

import com.fenriro.android.sdk.camera.Facing
import com.fenriro.sdk.cameraui.databinding.FragmentCameraBinding

internal class CameraFacingHandler(
    private val binding: FragmentCameraBinding
) : Function1 <Facing, Unit> {
    override fun invoke(newFacing: Facing) {
        binding.cameraOverlayView.setCameraFacing(newFacing)
    }
}
