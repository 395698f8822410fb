package com.fenriro.sdk.core.ui.alert

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.fenriro.sdk.core.domain.AlertType
import java.lang.ref.WeakReference

/**
 * Shows a confirmation dialog for an [AlertType]: positive, negative, and back (cancel) each run
 * their block.
 */
class ConfirmationDialogProvider {

    fun show(
        context: WeakReference<Context?>,
        fragmentManager: FragmentManager,
        alertType: AlertType,
        canceledOnTouchOutside: Boolean = false,
        positiveBlock: () -> Unit = {},
        negativeBlock: () -> Unit = {},
        doOnBack: () -> Unit = {}
    ) {
        val ctx = context.get() ?: return
        AlertDialog.Builder(ctx)
            .setTitle(alertType.messageResId)
            .setMessage(alertType.descriptionResId)
            .setPositiveButton(alertType.positiveTextResId) { _, _ -> positiveBlock() }
            .setNegativeButton(alertType.negativeTextResId) { _, _ -> negativeBlock() }
            .setOnCancelListener { doOnBack() }
            .create()
            .apply { setCanceledOnTouchOutside(canceledOnTouchOutside) }
            .show()
    }
}
