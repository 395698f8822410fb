package com.fenriro.sdk.veui.ui.editor

import com.fenriro.sdk.core.data.Draft

/** This version holds no editor fragment of its own: only the host interface that the editor screen calls. */
interface EditorFragment {

    interface OnActionCallback {
        fun onEditorBack()
        fun onEditorNext(isTemplate: Boolean, draft: Draft?)
        fun onEditorOpenPreview()
    }
}
