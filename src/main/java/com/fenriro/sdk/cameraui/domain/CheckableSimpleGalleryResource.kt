/*
 * Wraps a gallery resource with two flags; checked and uncheckable are read-only views of
 * isSelected and isUnselectAbleElement.
 */
package com.fenriro.sdk.cameraui.domain

import com.fenriro.sdk.core.media.gallery.SimpleGalleryResource

data class CheckableSimpleGalleryResource(
    val data: SimpleGalleryResource,
    val isSelected: Boolean,
    val isUnselectAbleElement: Boolean
) {
    val checked: Boolean
        get() = isSelected

    val uncheckable: Boolean
        get() = isUnselectAbleElement
}
