/*
 * Passes an editor "next" request, with its template flag and draft, to the fragment's action
 * callback; nothing happens while no callback is set.
 */
package com.fenriro.sdk.veui.ui.editing

import com.fenriro.sdk.core.data.Draft

internal class EditorNextHandler(
    private val fragment: VideoEditingFragment
) : (Boolean, Draft) -> Unit {

    override fun invoke(isTemplate: Boolean, draftData: Draft) {
        fragment.actionCallback?.onEditorNext(isTemplate, draftData)
    }
}
