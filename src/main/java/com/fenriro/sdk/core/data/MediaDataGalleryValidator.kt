package com.fenriro.sdk.core.data

import android.net.Uri
import com.fenriro.sdk.core.media.DurationExtractor

/**
 * Validates media picked from the gallery; the video validator measures with [durationExtractor]
 * (a video that can't be measured is invalid), the image validator takes any file.
 */
class MediaDataGalleryValidator(private val durationExtractor: DurationExtractor?) {

    fun getValidationResult(uri: Uri): MediaValidationResultType =
        if (durationExtractor == null || durationExtractor.extract(uri) != null) {
            MediaValidationResultType.VALID_FILE
        } else {
            MediaValidationResultType.INVALID_FILE
        }
}
