package com.fenriro.sdk.core.data

import com.fenriro.sdk.core.media.DurationExtractor

/**
 * Validates media picked from the gallery; the video validator measures with [durationExtractor].
 */
class MediaDataGalleryValidator(private val durationExtractor: DurationExtractor?)
