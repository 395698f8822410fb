package com.fenriro.sdk.cameraui.ui

import com.fenriro.sdk.cameraui.domain.CheckableSimpleGalleryResource

/**
 * Forwards an already-validated gallery item to the view model's updateAfterValidation.
 */
internal fun CameraViewModel.updateAfterValidationBlock(item: CheckableSimpleGalleryResource) {
    updateAfterValidation(item)
}
