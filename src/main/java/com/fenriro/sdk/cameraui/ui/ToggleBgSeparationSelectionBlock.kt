/*
 * Handles a tap on a background-separation gallery item: an invalid video posts an error event,
 * and anything else toggles its selection and applies the selected background.
 */
package com.fenriro.sdk.cameraui.ui

import com.fenriro.sdk.cameraui.domain.BgEffectVideoException
import com.fenriro.sdk.core.data.MediaValidationResultType
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.media.gallery.SimpleGalleryResource
import com.fenriro.sdk.core.media.gallery.Video
import com.fenriro.sdk.core.ui.Event

internal suspend fun CameraViewModel.toggleBgSeparationSelectionBlock(item: SimpleGalleryResource, loader: ImageLoader) {
    // Only videos are validated here, so images always reach the selection toggle.
    if (item is Video
        && videoValidator.getValidationResult(item.sourceUri) != MediaValidationResultType.VALID_FILE
    ) {
        errorToastData.postValue(Event(BgEffectVideoException()))
    } else {
        checkableThumbsHolder.toggleSelection(
            item,
            { applySelectedBackground(it, loader) }
        )
    }
}
