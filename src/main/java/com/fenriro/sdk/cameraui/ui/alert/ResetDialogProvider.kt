/*
 * Shows a reset dialog whose three buttons and back action run caller-given blocks. show builds a
 * ResetDialogFragment that holds the blocks and the texts as constructor values and adds it under
 * one tag. The fragment maps each button to its block, and any cancel runs doOnBack. The blocks
 * live only in that instance, so a copy the system recreates has none.
 */
package com.fenriro.sdk.cameraui.ui.alert

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Shows a reset dialog with three choices: start over, discard (positive), keep (negative); back
 * runs [show]'s back block.
 */
class ResetDialogProvider {

    fun show(
        fragmentManager: FragmentManager,
        alertType: ResetAlertType,
        canceledOnTouchOutside: Boolean,
        startOverBlock: () -> Unit,
        positiveBlock: () -> Unit,
        negativeBlock: () -> Unit,
        doOnBack: () -> Unit
    ) {
        ResetDialogFragment(alertType, canceledOnTouchOutside, startOverBlock, positiveBlock, negativeBlock, doOnBack)
            .show(fragmentManager, TAG)
    }

    /**
     * Every parameter has a default, so Kotlin also emits a no-argument constructor for the
     * fragment framework to use.
     */
    internal class ResetDialogFragment(
        private val alertType: ResetAlertType? = null,
        private val canceledOnTouchOutside: Boolean = false,
        private val startOverBlock: () -> Unit = {},
        private val positiveBlock: () -> Unit = {},
        private val negativeBlock: () -> Unit = {},
        private val doOnBack: () -> Unit = {}
    ) : DialogFragment() {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Recreated by the system (no-argument constructor), it has lost its blocks: it closes.
            if (alertType == null) {
                // Turning showsDialog off first keeps onCreateDialog from running, where
                // alertType!! would throw on null; dismissAllowingStateLoss also works after state
                // is saved.
                showsDialog = false
                dismissAllowingStateLoss()
            }
        }

        // The cancel listener fires on back and, only when canceledOnTouchOutside is true, on a
        // touch outside; button presses dismiss without cancelling.
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext())
                .setTitle(alertType!!.messageResId)
                .setMessage(alertType.descriptionResId)
                .setPositiveButton(alertType.positiveTextResId) { _, _ -> positiveBlock() }
                .setNeutralButton(alertType.startOverTextResId) { _, _ -> startOverBlock() }
                .setNegativeButton(alertType.negativeTextResId) { _, _ -> negativeBlock() }
                .setOnCancelListener { doOnBack() }
                .create()
                .apply { setCanceledOnTouchOutside(canceledOnTouchOutside) }
    }

    private companion object {
        /**
         * Each call to show adds a new fragment under this tag, even if one is already showing.
         */
        const val TAG = "ResetDialog"
    }
}
