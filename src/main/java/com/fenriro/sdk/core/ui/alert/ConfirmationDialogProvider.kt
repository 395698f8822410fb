/*
 * Builds and shows a platform AlertDialog for an AlertType: the message, a title unless
 * descriptionResId is 0, and two buttons that run the caller's blocks.
 */
package com.fenriro.sdk.core.ui.alert

import android.app.AlertDialog
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.fenriro.sdk.core.domain.AlertType
import java.lang.ref.WeakReference

/**
 * Shows the confirmation dialog of an [AlertType] and runs the block of the pressed button.
 */
class ConfirmationDialogProvider {

    fun show(
        context: WeakReference<Context?>,
        fragmentManager: FragmentManager,
        alertType: AlertType,
        cancelable: Boolean = true,
        positiveBlock: () -> Unit = {},
        negativeBlock: () -> Unit = {},
        dismissBlock: () -> Unit = {}
    ) {
        // Returns without showing anything once the context has been collected.
        val ctx = context.get() ?: return
        // The dismiss block also runs after either button, since a button press dismisses the
        // dialog.
        AlertDialog.Builder(ctx)
            .setMessage(alertType.messageResId)
            .apply { if (alertType.descriptionResId != 0) setTitle(alertType.descriptionResId) }
            .setCancelable(cancelable)
            .setPositiveButton(alertType.positiveTextResId) { _, _ -> positiveBlock() }
            .setNegativeButton(alertType.negativeTextResId) { _, _ -> negativeBlock() }
            .setOnDismissListener { dismissBlock() }
            .show()
    }
}
