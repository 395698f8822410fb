/*
 * Back handler: clears effects on the view model, then notifies any set callback.
 */
package com.fenriro.sdk.veui.ui.editing

private class BackPressedAction(private val fragment: VideoEditingFragment) : () -> Unit {
    override fun invoke() {
        fragment.videoEditingViewModel.clearEffects()
        fragment.actionCallback?.onEditorBack()
    }
}
