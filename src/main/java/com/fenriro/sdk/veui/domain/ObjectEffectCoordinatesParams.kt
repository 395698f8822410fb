package com.fenriro.sdk.veui.domain

import android.util.Size
import com.fenriro.sdk.veui.domain.effects.ObjectEffect

/**
 * Where an object effect sits on the video: top-left corner and size in video pixels, scale and
 * rotation (degrees) about its centre.
 */
data class ObjectEffectCoordinatesParams(
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
    val scale: Float = 1f,
    val rotation: Float = 0f
) {
    companion object {
        /**
         * Moves, scales and turns [effect] as one caption went from [origin] to [moved], so that
         * every caption keeps its place relative to the others.
         */
        fun recalculateEffectCoordinates(
            effect: ObjectEffect,
            origin: ObjectEffectCoordinatesParams,
            moved: ObjectEffectCoordinatesParams
        ): ObjectEffectCoordinatesParams {
            val params = effect.coordinatesParams
            val scaleFactor = if (origin.scale == 0f) 1f else moved.scale / origin.scale
            return params.copy(
                x = params.x + moved.x - origin.x,
                y = params.y + moved.y - origin.y,
                scale = params.scale * scaleFactor,
                rotation = params.rotation + moved.rotation - origin.rotation
            )
        }
    }
}

/** An effect of [width] x [height] centred on a video of [videoSize]. */
fun getCenterEffectCoordinatesParams(
    width: Int,
    height: Int,
    videoSize: Size,
    scale: Float = 1f
) = ObjectEffectCoordinatesParams(
    x = (videoSize.width - width) / 2f,
    y = (videoSize.height - height) / 2f,
    width = width.toFloat(),
    height = height.toFloat(),
    scale = scale
)
