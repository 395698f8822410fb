/*
 * Click action that selects the effect type, pauses playback, and then opens the text pop-up
 * dialog for the given view, in that order.
 */
package com.fenriro.sdk.veui.ui.editing

import android.view.View

internal class EffectTypeTextPopUpAction(
    private val fragment: VideoEditingFragment,
    private val type: EffectType,
    private val view: View
) : () -> Unit {

    override fun invoke() {
        fragment.videoEditingViewModel.selectEffectType(type)
        fragment.videoEditingViewModel.pauseVideo()
        fragment.showTextPopUpDialog(view)
    }
}
