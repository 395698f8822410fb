/*
 * Finds gallery thumbnails that have no validation result yet and validates them in the given
 * scope.
 */
package com.fenriro.sdk.cameraui.ui

import com.fenriro.sdk.cameraui.domain.CheckableSimpleGalleryResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Validates unvalidated camera elements.
 *
 * @param coroutineScope coroutineScope that will handle validation.
 * @param rangeToValidate range of camera elements to validate.
 */
internal fun CameraViewModel.validateResourcesBlock(
    coroutineScope: CoroutineScope,
    rangeToValidate: IntRange? = null,
) {
    val validateLater: List<CheckableSimpleGalleryResource>? = galleryThumbs.value?.let { galleryElements ->
        if (rangeToValidate == null || galleryElements.size <= rangeToValidate.last) {
            galleryElements.asSequence()
                .filter { it.data.validationResultType == null }
                .toList()
        } else {
            galleryElements.slice(rangeToValidate)
                .filter { it.data.validationResultType == null }
        }
    }

    // Nothing is launched when the thumbnails are null or every thumbnail already has a result.
    if (!validateLater.isNullOrEmpty()) {
        coroutineScope.launch { validate(validateLater) }
    }
}
