/*
 * Reacts to caption processing statuses by recording the latest one on the view model. It then
 * maps the status to bottom-sheet state, the caption preview list and timeline effects. Errors and
 * success change the sheet only while the language picker is not shown. In-progress and canceled
 * statuses are only logged, and unknown ones log a warning.
 */
package com.fenriro.sdk.veui.ui.editing

import com.fenriro.sdk.core.data.CheckableData
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.veui.captions.CaptionsProcessStatus
import com.fenriro.sdk.veui.ui.captions.data.CaptionsBottomSheetState

import kotlinx.coroutines.flow.FlowCollector

internal class CaptionsStatusCollector(private val model: CaptionsViewModel) :
    FlowCollector<CaptionsProcessStatus> {

    /**
     * Stores the latest processing status and updates the captions state accordingly.
     */
    override suspend fun emit(value: CaptionsProcessStatus) {
        SdkLogger.debug("CaptionsProcessor", "Received new status = $value")

        // The status is stored before branching, so it is recorded even for the logged-only and
        // unhandled cases.
        model.lastCaptionProcessStatus = value

        when (value) {
            CaptionsProcessStatus.Failure,
            CaptionsProcessStatus.NoSpeechRecognized,
            CaptionsProcessStatus.NoInternetConnection -> {
                if (model._captionsBottomSheetState.value != CaptionsBottomSheetState.ChangeLanguage) {
                    // Failure and NoSpeechRecognized both map to the NoSpeechRecognized sheet, and
                    // only a missing connection gets its own state.
                    if (value is CaptionsProcessStatus.NoInternetConnection) {
                        model._captionsBottomSheetState.postValue(CaptionsBottomSheetState.NoInternetConnection)
                    } else {
                        model._captionsBottomSheetState.postValue(CaptionsBottomSheetState.NoSpeechRecognized)
                    }
                }
            }
            is CaptionsProcessStatus.InProgress -> {
                SdkLogger.debug("CaptionsViewModel", "Captions processing is in progress")
            }
            CaptionsProcessStatus.Canceled -> {
                SdkLogger.debug("CaptionsViewModel", "Caption processing canceled")
            }
            is CaptionsProcessStatus.Success -> {
                model.enableCaptionPreviewScroller(true)
                // Each recognized caption enters the preview list unchecked, wrapped as
                // CheckableData with false.
                model._listOfCaptionsPreview.postValue(value.captions.map { CheckableData(it, false) })
                if (model._captionsBottomSheetState.value != CaptionsBottomSheetState.ChangeLanguage) {
                    model._captionsBottomSheetState.postValue(CaptionsBottomSheetState.Default)
                }
                // Effects are added even while the language picker is open, so the timeline
                // updates whatever sheet is showing.
                model.addCaptionsEffects(value.captions)
            }
            else -> {
                SdkLogger.warning("CaptionsViewModel", "Unhandled state - $value")
            }
        }
    }
}
