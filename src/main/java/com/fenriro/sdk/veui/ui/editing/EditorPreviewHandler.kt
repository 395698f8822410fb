/*
 * Has the same (Boolean, Draft) shape as the next handler, but only asks the fragment's action
 * callback, when one is set, to open the preview.
 */
package com.fenriro.sdk.veui.ui.editing

import com.fenriro.sdk.core.data.Draft

internal class EditorPreviewHandler(
    private val fragment: VideoEditingFragment
) : (Boolean, Draft) -> Unit {

    override fun invoke(isTemplate: Boolean, draftData: Draft) {
        fragment.actionCallback?.onEditorOpenPreview()
    }
}
