package com.fenriro.sdk.cameraui.ui

import android.graphics.Color

import com.fenriro.sdk.arcloud.data.source.model.ArEffect

/**
 * Applies [arEffect] as mask effect and updates UI state.
 *
 * When the effect has no uri or is not a background mask, the background color is reset
 * to black and the gallery thumbs selection is cleared.
 */
internal suspend fun CameraViewModel.runApplyMaskEffect(arEffect: ArEffect) {
    // The mask is applied before any UI state is reset, so the reset reflects the effect already
    // in place.
    arEffectHandler.applyMaskEffect(arEffect)
    if (arEffect.uri.isNullOrBlank() || !arEffect.isBackgroundMask) {
        // postValue allows this call from a background coroutine; observers get black on a later
        // main-thread pass.
        _backgroundColor.postValue(Color.BLACK)
        resetGalleryThumbsSelection()
    }
}
