package com.fenriro.sdk.cameraui.ui

import com.fenriro.sdk.core.domain.ImageLoader

/**
 * Applies effect-specific commands and re-applies the selected gallery background.
 */
internal suspend fun CameraViewModel.runOnEffectActivated(imageLoader: ImageLoader) {
    val actionsProvider = arEffectActionProvider.value
    // With no provider this is null, which the check below treats like an empty list.
    val effectPlayerMethods = actionsProvider?.doOnActivate()

    if (!effectPlayerMethods.isNullOrEmpty()) {
        arEffectHandler.invokeEffectPlayerMethod(effectPlayerMethods)
    }

    // Only the first checked thumb is reapplied; with none checked, nothing happens.
    galleryThumbs.value?.firstOrNull { it.checked }?.let { checkable ->
        // Reapply the checked background after the effect becomes active.
        applySelectedBackground(
            galleryResource = checkable.data,
            imageLoader = imageLoader
        )
    }
}
