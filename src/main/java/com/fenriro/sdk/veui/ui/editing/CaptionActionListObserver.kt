/*
 * Rebuilds the caption action list each time the selected effect changes and publishes it through
 * the given MediatorLiveData.
 */
package com.fenriro.sdk.veui.ui.editing

import androidx.lifecycle.MediatorLiveData
import com.fenriro.sdk.veui.domain.effects.TimedEffect
import com.fenriro.sdk.veui.domain.effects.isCaptionEffect

internal class CaptionActionListObserver(
    private val data: MediatorLiveData<List<CaptionAction>>
) : (TimedEffect?) -> Unit {
    override fun invoke(selectedEffect: TimedEffect?) {
        // Edit and Delete get true only when the selection is a caption effect; a null selection
        // gives false, and Add takes no flag.
        val isEdit = selectedEffect?.isCaptionEffect() ?: false
        val actions = listOf(
            CaptionAction.Add(),
            CaptionAction.Edit(isEdit),
            CaptionAction.Delete(isEdit)
        )

        // Assigning value on LiveData must happen on the main thread.
        data.value = actions
    }
}
