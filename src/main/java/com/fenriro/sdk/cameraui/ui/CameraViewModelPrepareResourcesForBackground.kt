package com.fenriro.sdk.cameraui.ui

/**
 * Prepares the resources for background-mask effects and validates them afterwards.
 */
internal suspend fun CameraViewModel.runPrepareResourcesForBackground() {
    checkableThumbsHolder.prepareResources()
    // Validation runs after preparation so it sees the prepared resources.
    validateResources(previousMaskMode = null)
}
