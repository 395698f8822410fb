/*
 * Forwards each new list of checkable gallery thumbnails to the camera overlay view, so the list
 * can be passed wherever a (List) -> Unit callback is expected.
 */
package com.fenriro.sdk.cameraui.ui

import com.fenriro.sdk.cameraui.databinding.FragmentCameraBinding
import com.fenriro.sdk.cameraui.domain.CheckableSimpleGalleryResource

internal class BackgroundMaskThumbsHandler(
    private val binding: FragmentCameraBinding
) : Function1 <List<CheckableSimpleGalleryResource>, Unit> {
    override fun invoke(galleryThumbs: List<CheckableSimpleGalleryResource>) {
        binding.cameraOverlayView.setBackgroundMaskThumbs(galleryThumbs)
    }
}
