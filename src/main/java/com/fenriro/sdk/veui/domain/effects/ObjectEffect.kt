package com.fenriro.sdk.veui.domain.effects

import android.net.Uri
import com.fenriro.sdk.veui.domain.textonvideo.TextOnVideoAppearanceParams

/**
 * An effect drawn over the video.
 */
sealed class ObjectEffect : TimedEffect {

    data class TextEffect(
        val appearanceParams: TextOnVideoAppearanceParams,
        val isCaption: Boolean,
        override val effectDurationMs: Long,
        override val startOnTimelineMs: Long,
        override val timelineIndex: Int
    ) : ObjectEffect()

    data class StickerEffect(
        val title: String,
        val uri: Uri,
        val isHiRes: Boolean,
        override val effectDurationMs: Long,
        override val startOnTimelineMs: Long,
        override val timelineIndex: Int
    ) : ObjectEffect()

    data class BlurEffect(
        val title: String,
        override val effectDurationMs: Long,
        override val startOnTimelineMs: Long,
        override val timelineIndex: Int
    ) : ObjectEffect()

    data class InteractionEffect(
        override val effectDurationMs: Long,
        override val startOnTimelineMs: Long,
        override val timelineIndex: Int
    ) : ObjectEffect()
}
