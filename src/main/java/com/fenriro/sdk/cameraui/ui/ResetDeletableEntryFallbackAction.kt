/*
 * Makes the same overlay resetDeletableEntry call as ResetDeletableEntryAction, as a no-argument
 * callback.
 */
package com.fenriro.sdk.cameraui.ui

internal class ResetDeletableEntryFallbackAction(private val fragment: CameraFragment) : () -> Unit {
    override fun invoke() {
        fragment.binding.cameraOverlayView.resetDeletableEntry()
    }
}
