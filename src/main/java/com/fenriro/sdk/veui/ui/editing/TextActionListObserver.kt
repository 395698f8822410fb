/*
 * Rebuilds the text action list each time the selected effect changes and publishes it through the
 * given MediatorLiveData.
 */
package com.fenriro.sdk.veui.ui.editing

import androidx.lifecycle.MediatorLiveData
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.domain.effects.TimedEffect

internal class TextActionListObserver(
    private val data: MediatorLiveData<List<TextEffectAction>>
) : (TimedEffect?) -> Unit {
    override fun invoke(textEffect: TimedEffect?) {
        // Edit and Delete get true only for a TextEffect; null or any other effect type gives
        // false.
        val isEdit = textEffect is ObjectEffect.TextEffect
        val actions = listOf(
            TextEffectAction.Add(),
            TextEffectAction.Edit(isEdit),
            TextEffectAction.Delete(isEdit)
        )

        data.value = actions
    }
}
