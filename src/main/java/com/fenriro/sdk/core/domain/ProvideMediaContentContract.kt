package com.fenriro.sdk.core.domain

import android.os.Bundle
import androidx.core.os.bundleOf
import com.fenriro.sdk.core.media.MediaType

/**
 * The extras with which a host asks a media provider (the gallery) for media.
 */
object ProvideMediaContentContract {

    private const val EXTRA_MODE = "EXTRA_OPEN_GALLERY_MODE"
    private const val EXTRA_TYPES = "EXTRA_MEDIA_TYPES"
    private const val EXTRA_COUNT = "EXTRA_MAX_COUNT"
    private const val EXTRA_FORMATS = "EXTRA_SUPPORTED_FORMATS"

    fun createBundle(
        mode: OpenGalleryMode,
        mediaTypes: List<MediaType>,
        maxCount: Int,
        supportedFormats: List<String>
    ): Bundle = bundleOf(
        EXTRA_MODE to mode.name,
        EXTRA_TYPES to mediaTypes.map { it.javaClass.simpleName }.toTypedArray(),
        EXTRA_COUNT to maxCount,
        EXTRA_FORMATS to supportedFormats.toTypedArray()
    )
}
