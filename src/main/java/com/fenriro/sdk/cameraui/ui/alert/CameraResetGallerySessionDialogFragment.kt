package com.fenriro.sdk.cameraui.ui.alert

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.fenriro.sdk.cameraui.R

/**
 * Asks whether to drop the clips recorded for the gallery session; the parent fragment
 * ([Callback]) deletes them.
 */
class CameraResetGallerySessionDialogFragment : DialogFragment() {

    interface Callback {
        fun deleteRecordedVideo()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.alert_reset_gallery_message)
            .setPositiveButton(R.string.alert_reset_gallery_positive) { _, _ ->
                (parentFragment as? Callback)?.deleteRecordedVideo()
            }
            .setNegativeButton(R.string.alert_reset_gallery_negative, null)
            .create()
}
