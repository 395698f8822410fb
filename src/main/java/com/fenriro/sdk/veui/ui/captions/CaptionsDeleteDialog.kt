package com.fenriro.sdk.veui.ui.captions

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import com.fenriro.sdk.veui.R

/**
 * Asks whether to delete the selected caption or all captions, and hands the answer to the
 * screen that shows it (its parent fragment or its activity, as [Callback]).
 */
class CaptionsDeleteDialog : DialogFragment(R.layout.captions_delete_dialog_fragment) {

    interface Callback {
        fun deleteSelectedCaption()
        fun deleteAllCaptions()
    }

    private val callback: Callback?
        get() = (parentFragment as? Callback) ?: (activity as? Callback)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.requireViewById<View>(view, R.id.alertDeleteSelectedButton).setOnClickListener {
            callback?.deleteSelectedCaption()
            dismiss()
        }
        ViewCompat.requireViewById<View>(view, R.id.alertDeleteAllButton).setOnClickListener {
            callback?.deleteAllCaptions()
            dismiss()
        }
        ViewCompat.requireViewById<View>(view, R.id.alertCancelButton).setOnClickListener { dismiss() }
    }
}
