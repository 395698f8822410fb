/*
 * Reacts to each unhandled recording error event in two ways. It shows a fixed recording-error
 * snackbar and logs a warning, tagged "CameraFragment", that includes the error's text.
 */
package com.fenriro.sdk.cameraui.ui

import androidx.lifecycle.Observer
import com.fenriro.sdk.cameraui.R
import com.fenriro.sdk.cameraui.databinding.FragmentCameraBinding
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.core.ui.ext.showSnackbar

class RecordingErrorObserver<T>(
    private val binding: FragmentCameraBinding
) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>) {
        // The content must be a Throwable, or the cast throws ClassCastException.
        event?.getContentIfNotHandled()?.let {
            val err = it as Throwable
            binding.cameraParentView.showSnackbar(R.string.err_camera_recording)
            SdkLogger.warning("CameraFragment", "Camera error: $err")
        }
    }
}
