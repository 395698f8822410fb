package com.fenriro.sdk.veui.ui.autocut

import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.ve.data.autocut.AutoCutDownloadState
import com.fenriro.sdk.ve.data.autocut.AutoCutTheme
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector of a theme's track download: the dialog shows while it downloads, the theme is
 * applied with the file, and a failure asks to try again.
 */
internal class ApplyThemeCollector(
    private val viewModel: AutoCutViewModel,
    private val theme: AutoCutTheme,
) : FlowCollector<AutoCutDownloadState> {
    override suspend fun emit(value: AutoCutDownloadState) {
        when (value) {
            AutoCutDownloadState.Started -> {
                viewModel._downloadingDialogState.value = DownloadingDialogState.Started
                viewModel._showLoadingDialog.value = Event(Unit)
            }
            is AutoCutDownloadState.Success -> {
                viewModel._downloadingDialogState.value = DownloadingDialogState.Finished
                viewModel.applyTheme(theme, value.file)
            }
            is AutoCutDownloadState.Error -> {
                SdkLogger.warning("AutoCut", "Error while downloading track - ${value.message}")
                viewModel._downloadingDialogState.value = DownloadingDialogState.Finished
                viewModel._showTryAgainDialog.value = Event(Unit)
            }
        }
    }
}
