package com.fenriro.sdk.veui.domain

import com.fenriro.sdk.core.AspectRatio

/** The shape of the timeline's thumbnails: fixed, or that of the video. */
sealed class ThumbAspect {
    data class Fixed(val aspectRatio: AspectRatio) : ThumbAspect()
    object ByVideo : ThumbAspect()
}

/** Tells the editor which thumbnail shape to use. */
class ThumbAspectProvider(private val aspect: ThumbAspect = ThumbAspect.ByVideo) {
    fun provide(): ThumbAspect = aspect
}
