/*
 * Rebuilds the sticker action list each time the selected effect changes and publishes it through
 * the given MediatorLiveData.
 */
package com.fenriro.sdk.veui.ui.editing

import androidx.lifecycle.MediatorLiveData
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.domain.effects.TimedEffect

internal class StickerActionListObserver(
    private val data: MediatorLiveData<List<StickerEffectAction>>,
) : (TimedEffect?) -> Unit {
    override fun invoke(stickerEffect: TimedEffect?) {
        // Replace and Delete get true only for a StickerEffect; null or any other effect type
        // gives false.
        val isEdit = stickerEffect is ObjectEffect.StickerEffect
        val actions = listOf(
            StickerEffectAction.Add(),
            StickerEffectAction.Replace(isEdit),
            StickerEffectAction.Delete(isEdit)
        )

        data.value = actions
    }
}
