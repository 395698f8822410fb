package com.fenriro.sdk.veui.ui.autocut

import com.fenriro.sdk.core.data.CheckableData
import com.fenriro.sdk.ve.data.autocut.AutoCutTheme

/** What the AutoCut screen shows. */
sealed class AutoCutState {
    object Loading : AutoCutState()
    data class Restoring(val themes: List<CheckableData<AutoCutTheme>>) : AutoCutState()
    data class Presenting(val themes: List<CheckableData<AutoCutTheme>>) : AutoCutState()
    object Error : AutoCutState()
}

/** The track download dialog: shown while a theme's track downloads. */
sealed class DownloadingDialogState {
    object Started : DownloadingDialogState()
    object Finished : DownloadingDialogState()
}
