/*
 * A no-argument callback that calls resetDeletableEntry on the fragment's overlay view.
 */
package com.fenriro.sdk.cameraui.ui

internal class ResetDeletableEntryAction(private val fragment: CameraFragment) : () -> Unit {
    override fun invoke() {
        fragment.binding.cameraOverlayView.resetDeletableEntry()
    }
}
