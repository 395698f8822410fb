/*
 * Turns each unhandled error event into a snackbar on the camera parent view. The event content is
 * cast to Exception and checked against known exception types to pick a localized message from the
 * string resources of several modules. The chosen text is then shown. If no known type matches,
 * the message falls back to the exception's own text, and then to a generic unknown-error string.
 */
package com.fenriro.sdk.cameraui.ui

import androidx.lifecycle.Observer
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

class ExceptionSnackbarObserver<T>(
    private val binding: FragmentCameraBinding,
    private val fragment: CameraFragment
) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>) {
        // Content is used only when getContentIfNotHandled returns non-null. It must be an
        // Exception, or the cast below throws ClassCastException.
        event?.getContentIfNotHandled()?.let {
            val exception = it as Exception
            val view = binding.cameraParentView
            val message =
                when {
                    exception.isNetworkUnavailableError -> {
                        fragment.getString(com.fenriro.sdk.arcloud.R.string.exception_msg_network_unavailable)
                    }
                    exception is UnpackFileException || exception is EffectNotFoundException -> {
                        fragment.getString(com.fenriro.sdk.arcloud.R.string.exception_msg_mask_is_not_found)
                    }
                    exception is NotEnoughDiskSpaceException -> {
                        fragment.getString(com.fenriro.sdk.arcloud.R.string.exception_msg_no_space_left)
                    }
                    exception is MaskNotFoundException -> {
                        fragment.getString(com.fenriro.sdk.arcloud.R.string.exception_msg_mask_is_not_available)
                    }
                    exception is EffectsServerException -> {
                        fragment.getString(com.fenriro.sdk.arcloud.R.string.exception_msg_server_is_not_available)
                    }
                    exception is TakePhotoNoSpaceException -> {
                        fragment.getString(com.fenriro.sdk.core.ui.R.string.err_no_space_left)
                    }
                    exception is TakePhotoNoTimeException -> {
                        // The limit is converted from milliseconds to whole seconds, which
                        // truncates, and then to Float for the format argument. For example, 60500
                        // ms becomes 60 and then 60.0.
                        fragment.getString(com.fenriro.sdk.cameraui.R.string.err_no_time_left,
                            TimeUnit.MILLISECONDS
                                .toSeconds(fragment.cameraViewModel.maxRecordedTotalVideoDurationsMs)
                                .toFloat())
                    }
                    exception is BgEffectVideoException -> {
                        fragment.getString(com.fenriro.sdk.cameraui.R.string.background_effect_unsupported_video)
                    }
                    else -> {
                        // Any other exception shows its own message, or the unknown-error string
                        // when that message is null.
                        exception.message ?: fragment.getString(com.fenriro.sdk.arcloud.R.string.exception_msg_unknown_error)
                    }
                }

            view.showSnackbar(message)
        }
    }
}
