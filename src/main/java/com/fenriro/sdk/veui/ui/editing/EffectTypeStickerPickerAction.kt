/*
 * Click action that stores the chosen effect type in the view model before opening the sticker
 * picker.
 */
package com.fenriro.sdk.veui.ui.editing

internal class EffectTypeStickerPickerAction(
    private val fragment: VideoEditingFragment,
    private val type: EffectType
) : () -> Unit {

    override fun invoke() {
        fragment.videoEditingViewModel.selectEffectType(type)
        fragment.openStickerPicker()
    }
}
