package com.fenriro.sdk.core.data

class MediaDataGalleryValidationWrapper(
    private val videoDataValidator: MediaDataGalleryValidator,
    private val imageDataValidator: MediaDataGalleryValidator
)
