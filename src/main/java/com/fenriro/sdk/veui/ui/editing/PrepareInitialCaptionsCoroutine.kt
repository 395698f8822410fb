/*
 * Clears earlier caption audio, then starts the caption upload in the view model scope with the
 * saved caption language and the given records.
 */
package com.fenriro.sdk.veui.ui.editing

import androidx.lifecycle.viewModelScope
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.ve.domain.VideoRecordRange

internal suspend fun VideoEditingViewModel.prepareInitialCaptionsCoroutine(listOfVideoRecords: List<VideoRecordRange>) {
    // Awaiting here keeps the upload from starting before the old caption audio is cleared.
    clearPreviousCaptionsAudioAsync().await()
    SdkLogger.debug("EditorViewModel", "Prepare initial captions")
    captionsProcess.upload(
        viewModelScope,
        sessionHelper.deserializeCaptionsLanguage(),
        listOfVideoRecords
    )
}
