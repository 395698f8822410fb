package com.fenriro.sdk.core.params

/**
 * One touch point in view coordinates.
 */
data class TouchParams(
    val x: Float,
    val y: Float
)
