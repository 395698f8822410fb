package com.fenriro.sdk.core

import android.util.Size

/**
 * Fits a size to an aspect ratio: the width is kept and the height follows, both even.
 */
class MediaSizeResolver {

    fun resolveSize(target: Size, aspectRatio: AspectRatio): Size {
        val height = (target.width / aspectRatio.aspect).toInt()
        return Size(target.width / 2 * 2, height / 2 * 2)
    }
}
