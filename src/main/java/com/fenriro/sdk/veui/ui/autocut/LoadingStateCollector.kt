/*
 * Turns the theme loader's states into view model updates: Success passes its themes to
 * handleThemes, Error sets the screen to AutoCutState.Error, and any other state is only logged.
 */
package com.fenriro.sdk.veui.ui.autocut

import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.ve.data.autocut.AutoCutLoadingState
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector of [AutoCutLoadingState] which manages loading AutoCut themes.
 */
internal class LoadingStateCollector(private val viewModel: AutoCutViewModel) : FlowCollector<AutoCutLoadingState> {
    override suspend fun emit(value: AutoCutLoadingState) {
        SdkLogger.debug(TAG, "Received new state = $value")
        if (value is AutoCutLoadingState.Success) {
            viewModel.handleThemes(value.themes)
        } else if (value is AutoCutLoadingState.Error) {
            SdkLogger.warning(TAG, "Error while loading themes - ${value.message}")
            // Written directly because the state flow is internal, so no view model method is
            // needed.
            viewModel._screenState.value = AutoCutState.Error
        }
    }

    private companion object {
        const val TAG = "AutoCut"
    }
}
