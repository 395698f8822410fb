/*
 * Shows a fixed snackbar about running out of space while recording, on the camera parent view,
 * for each unhandled event; the event's content value is ignored.
 */
package com.fenriro.sdk.cameraui.ui

import androidx.lifecycle.Observer
import com.fenriro.sdk.cameraui.R
import com.fenriro.sdk.cameraui.databinding.FragmentCameraBinding
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.core.ui.ext.showSnackbar

internal class NoSpaceObserver<T>(
    private val binding: FragmentCameraBinding
) : Observer<Event<T>> {

    override fun onChanged(event: Event<T>) {
        event?.getContentIfNotHandled()?.let {
            binding.cameraParentView.showSnackbar(R.string.err_no_space_left_recording)
        }
    }
}
