/*
 * Turns error events from the camera screen into snackbar text. The content of each unhandled
 * event is treated as an Exception and checked against known exception types in a fixed order. The
 * first match is turned into a localized string from the fragment and shown on the camera parent
 * view. The fragment also supplies the view model's recording time limit for one of the messages.
 */
package com.fenriro.sdk.cameraui.ui

import androidx.lifecycle.Observer
import com.fenriro.sdk.arcloud.R
import com.fenriro.sdk.arcloud.data.source.EffectNotFoundException
import com.fenriro.sdk.arcloud.data.source.EffectsServerException
import com.fenriro.sdk.arcloud.data.source.MaskNotFoundException
import com.fenriro.sdk.arcloud.data.source.NotEnoughDiskSpaceException
import com.fenriro.sdk.arcloud.ext.UnpackFileException
import com.fenriro.sdk.cameraui.databinding.FragmentCameraBinding
import com.fenriro.sdk.cameraui.domain.BgEffectVideoException
import com.fenriro.sdk.cameraui.domain.TakePhotoNoSpaceException
import com.fenriro.sdk.cameraui.domain.TakePhotoNoTimeException
import com.fenriro.sdk.core.ext.isNetworkUnavailableError
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.core.ui.ext.showSnackbar
import java.util.concurrent.TimeUnit

/**
 * An [Observer] for [LiveData]s representing camera error-related [Event]s, e.g.
 * it displays a [Snackbar] with the error message.
 */
internal class CameraErrorObserver<T>(
        private val binding: FragmentCameraBinding,
        private val fragment: CameraFragment
) : Observer<Event<T>> {

    override fun onChanged(event: Event<T>) {
        // Only content returned by getContentIfNotHandled is shown; when it is null, no snackbar
        // appears.
        event?.getContentIfNotHandled()?.let {
            // The content must be an Exception; any other type makes this cast throw
            // ClassCastException.
            val exception = it as Exception
            val callingObject = binding.cameraParentView
            // Branches are tried from top to bottom and the first match wins, so a
            // network-unavailable error shows the network message whatever its exception type.
            // Anything unmatched shows the exception's own message, or the unknown-error string
            // when that message is null.
            val messageString = when {
                exception.isNetworkUnavailableError -> fragment.getString(R.string.exception_msg_network_unavailable)
                exception is UnpackFileException || exception is EffectNotFoundException -> {
                    fragment.getString(R.string.exception_msg_mask_is_not_found)
                }
                exception is NotEnoughDiskSpaceException -> fragment.getString(R.string.exception_msg_no_space_left)
                exception is MaskNotFoundException -> fragment.getString(R.string.exception_msg_mask_is_not_available)
                exception is EffectsServerException -> fragment.getString(R.string.exception_msg_server_is_not_available)

                // video take
                exception is TakePhotoNoSpaceException -> fragment.getString(com.fenriro.sdk.core.ui.R.string.err_no_space_left)
                exception is TakePhotoNoTimeException -> {
                    // Milliseconds are cut down to whole seconds before the float conversion, so a
                    // 15500 ms limit is formatted as 15.0, not 15.5.
                    fragment.getString(
                        com.fenriro.sdk.cameraui.R.string.err_no_time_left,
                        TimeUnit.MILLISECONDS.toSeconds(fragment.cameraViewModel.maxRecordedTotalVideoDurationsMs).toFloat() // errMessage should contains max record time
                    )
                }
                exception is BgEffectVideoException -> fragment.getString(com.fenriro.sdk.cameraui.R.string.background_effect_unsupported_video)

                else -> exception.message ?: fragment.getString(R.string.exception_msg_unknown_error)
            }
            callingObject.showSnackbar(messageString)
        }
    }
}
