package com.fenriro.sdk.veui.data.transitions

/**
 * A transition between the clip at [index] and the next one.
 */
data class TransitionData(val index: Int, val durationMs: Long)
