/*
 * Click action that first records the chosen effect type in the view model, then opens the audio
 * menu.
 */
package com.fenriro.sdk.veui.ui.editing

internal class EffectTypeAudioMenuAction(
    private val fragment: VideoEditingFragment,
    private val type: EffectType
) : () -> Unit {

    override fun invoke() {
        fragment.videoEditingViewModel.selectEffectType(type)
        fragment.showAudioMenu()
    }
}
