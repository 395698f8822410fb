/*
 * Applies the RecordMode carried by each unhandled event to the camera overlay view, either at
 * once or after the overlay's next layout.
 */
package com.fenriro.sdk.cameraui.ui

import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import com.fenriro.sdk.cameraui.databinding.FragmentCameraBinding
import com.fenriro.sdk.core.ui.Event

/**
 * An [Observer] for displaying camera capture UI according to the camera capture mode (photo or video)
 */
internal class RecordModeObserver<T>(
        private val binding: FragmentCameraBinding
) : Observer<Event<T>> {

    override fun onChanged(event: Event<T>) {
        event?.getContentIfNotHandled()?.let {
            val mode = it as RecordMode
            val view = binding.cameraOverlayView
            // While the overlay has not been laid out or has a layout pending, the mode is not set
            // directly; a one-shot listener applies it on the next layout pass.
            if (!ViewCompat.isLaidOut(view) || view.isLayoutRequested) {
                view.addOnLayoutChangeListener(RecordModeOnLayoutListener(binding, mode))
            } else {
                binding.cameraOverlayView.recordMode = mode
            }
        }
    }
}
