/*
 * Models the effects placed over the video as a sealed hierarchy, so a when over them can cover
 * every kind. Each kind carries an id, a timeline span and row, board coordinates, and a creation
 * time. The creation time defaults to the moment of construction, and copy keeps the existing
 * value. Text effects also hold a rendered bitmap and appearance; stickers hold a source URI and a
 * hi-res URL that defaults to empty.
 */
package com.fenriro.sdk.veui.domain.effects

import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelUuid
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.textonvideo.TextOnVideoAppearanceParams

/**
 * An effect drawn over the video, placed on the board by its [coordinatesParams].
 */
sealed class ObjectEffect : TimedEffect {

    abstract val coordinatesParams: ObjectEffectCoordinatesParams
    /**
     * Taken from the system clock when not given, so two effects built in the same millisecond
     * share one value.
     */
    abstract val creationTimestamp: Long

    data class TextEffect(
        override val uuid: ParcelUuid,
        override val startOnTimelineMs: Long,
        override val effectDurationMs: Long,
        override val timelineIndex: Int,
        override val coordinatesParams: ObjectEffectCoordinatesParams,
        val appearanceParams: TextOnVideoAppearanceParams,
        val bitmap: Bitmap,
        val isCaption: Boolean = false,
        override val creationTimestamp: Long = System.currentTimeMillis()
    ) : ObjectEffect()

    data class StickerEffect(
        override val uuid: ParcelUuid,
        override val startOnTimelineMs: Long,
        override val effectDurationMs: Long,
        override val timelineIndex: Int,
        override val coordinatesParams: ObjectEffectCoordinatesParams,
        val sourceUri: Uri,
        val hiResLoaded: Boolean,
        val title: String,
        val hiResUrl: String = "",
        override val creationTimestamp: Long = System.currentTimeMillis()
    ) : ObjectEffect()

    /**
     * Here and in InteractionEffect the duration comes before the start, unlike in text and
     * sticker effects, so positional construction must follow this order.
     */
    data class BlurEffect(
        override val uuid: ParcelUuid,
        val title: String,
        override val effectDurationMs: Long,
        override val startOnTimelineMs: Long,
        override val timelineIndex: Int,
        override val coordinatesParams: ObjectEffectCoordinatesParams,
        override val creationTimestamp: Long = System.currentTimeMillis()
    ) : ObjectEffect()

    data class InteractionEffect(
        override val uuid: ParcelUuid,
        override val effectDurationMs: Long,
        override val startOnTimelineMs: Long,
        override val timelineIndex: Int,
        override val coordinatesParams: ObjectEffectCoordinatesParams,
        override val creationTimestamp: Long = System.currentTimeMillis()
    ) : ObjectEffect()
}
