/*
 * Receives integer progress values, logs each one and turns it into a Progress bottom-sheet state
 * on the view model.
 */
package com.fenriro.sdk.veui.ui.editing

import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.veui.ui.captions.data.CaptionsBottomSheetState

import kotlinx.coroutines.flow.FlowCollector

internal class CaptionsStateCollector(private val model: CaptionsViewModel) : FlowCollector<Int> {

    /**
     * Posts the processing progress unless the language selection is shown.
     */
    override suspend fun emit(value: Int) {
        SdkLogger.debug("CaptionsViewModel", "New state received progress = $value")

        // The current value is read right away while postValue applies later, so a post still
        // pending from an earlier emit is not seen by this check.
        if (model._captionsBottomSheetState.value != CaptionsBottomSheetState.ChangeLanguage) {
            model._captionsBottomSheetState.postValue(CaptionsBottomSheetState.Progress(value))
        }
    }

}
