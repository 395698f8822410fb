package com.fenriro.sdk.ve.ext

import android.graphics.Matrix
import com.fenriro.sdk.core.effects.RectParams

/** Places an effect: top-left corner, size, scale and rotation about its centre. */
fun RectParams.setCoordinates(
    x: Float,
    y: Float,
    width: Float,
    height: Float,
    scale: Float,
    rotation: Float,
    matrix: Matrix
) {
    this.x = x
    this.y = y
    this.width = width
    this.height = height
    this.scale = scale
    this.rotation = rotation
    this.matrix = matrix.apply {
        reset()
        postScale(scale, scale, x + width / 2, y + height / 2)
        postRotate(rotation, x + width / 2, y + height / 2)
    }
}
