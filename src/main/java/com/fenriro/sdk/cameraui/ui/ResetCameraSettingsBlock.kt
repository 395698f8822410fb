/*
 * Resets the camera's effects by delegating to the AR effect handler.
 */
package com.fenriro.sdk.cameraui.ui

internal fun CameraViewModel.resetCameraSettingsBlock() {
    arEffectHandler.resetCameraEffects()
}
