/*
 * Shows the downloading-error snackbar on the editor's parent view when an event arrives.
 * getContentIfNotHandled shows each event at most once, and a null event is ignored.
 */
package com.fenriro.sdk.veui.ui.editor

import androidx.lifecycle.Observer

import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.core.ui.ext.showSnackbar
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.databinding.FragmentEditorBinding

internal class DownloadingErrorObserver(
        private val binding: FragmentEditorBinding,
        private val fragment: EditorFragment
) : Observer<Event<Unit>> {

    override fun onChanged(event: Event<Unit>?) {
        event?.getContentIfNotHandled()?.let {
            binding.editorParentView.showSnackbar(
                    fragment.getString(R.string.downloading_error)
            )
        }
    }
}
