package com.fenriro.sdk.cameraui.ui

import android.graphics.Color

import com.fenriro.sdk.core.domain.ArEffectActionParams
import com.fenriro.sdk.core.domain.BackgroundSeparationActionDataProvider
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.media.gallery.Picture
import com.fenriro.sdk.core.media.gallery.SimpleGalleryResource

/**
 * Sets the custom gallery background selected by the user.
 *
 * Does nothing unless the current action provider supports background separation.
 */
internal suspend fun CameraViewModel.runApplySelectedBackground(
    galleryResource: SimpleGalleryResource,
    imageLoader: ImageLoader
) {
    val maskProvider = arEffectActionProvider.value
    if (maskProvider !is BackgroundSeparationActionDataProvider) {
        return
    }

    // The commands are built here but run only at the end, after the background colour is set and
    // the selection is confirmed as current.
    val backgroundCommands = maskProvider.doAction(
        ArEffectActionParams.BackgroundFile(galleryResource)
    )

    if (galleryResource is Picture) {
        // Loading can suspend, so the user may pick another resource meanwhile; the check below
        // covers that.
        val background = imageLoader.getImageBitmap(galleryResource.sourceUri, preserveAspectRatio = true)
        val backgroundRgba = getBackgroundColorString(background)
        if (lastBackgroundResource == galleryResource) {
            arEffectHandler.setBackgroundColor(backgroundRgba)
        }
    } else {
        val transparent = rgbaString(0f, 0f, 0f, 0f)
        arEffectHandler.setBackgroundColor(transparent)
        // The black UI colour is posted only when the camera supports aspect-fit preview.
        if (cameraConfig.supportsPreviewAspectFit) {
            _backgroundColor.postValue(Color.BLACK)
        }
    }

    if (lastBackgroundResource == galleryResource) {
        // Only apply the commands if this resource is still the latest selection.
        arEffectHandler.invokeEffectPlayerMethod(backgroundCommands)
    }
}
