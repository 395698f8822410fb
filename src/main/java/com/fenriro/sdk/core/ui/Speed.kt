package com.fenriro.sdk.core.ui

/** A recording or playback speed. */
enum class Speed(val value: Float) {
    X05(0.5f),
    X1(1f),
    X2(2f),
    X3(3f)
}
