/*
 * Shows the picture-in-picture settings layout as a dialog over the camera fragment. It shares
 * that fragment's CameraViewModel and resets its state whenever the dialog is dismissed.
 */
package com.fenriro.sdk.cameraui.ui.pip

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.fenriro.sdk.cameraui.R
import com.fenriro.sdk.cameraui.ui.CameraViewModel

/**
 * The picture-in-picture settings over the camera; closing it returns the camera to its normal
 * state.
 */
class PipSettingsDialog : DialogFragment(R.layout.fragment_pip_settings) {

    private val cameraViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // requireParentFragment throws IllegalStateException when the dialog has no parent
        // fragment, and the cast throws if the result is not a CameraViewModel.
        PipSettingsDialogViewModelProvider(this, null, { requireParentFragment() }, null, null).invoke() as CameraViewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reading the lazy value resolves the model while the view is created, not first during
        // dismissal.
        cameraViewModel
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        cameraViewModel.resetState()
    }

    companion object {
        /**
         * JvmStatic lets Java call newInstance directly on the class.
         */
        @JvmStatic
        fun newInstance() = PipSettingsDialog()
    }
}
