package com.fenriro.sdk.ve.data.autocut

import java.io.File

/** What loading the themes gives. */
sealed class AutoCutLoadingState {
    object Loading : AutoCutLoadingState()
    data class Success(val themes: List<AutoCutTheme>) : AutoCutLoadingState()
    data class Error(val message: String?) : AutoCutLoadingState()
}

/** What downloading a theme's track gives. */
sealed class AutoCutDownloadState {
    object Started : AutoCutDownloadState()
    data class Success(val file: File) : AutoCutDownloadState()
    data class Error(val message: String?) : AutoCutDownloadState()
}
