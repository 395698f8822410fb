/*
 * Fade-in and fade-out durations in milliseconds; EMPTY sets both to zero.
 */
package com.fenriro.sdk.core.effects

data class FadeEffect(
    val fadeInDurationMs: Long,
    val fadeOutDurationMs: Long
) {
    companion object {
        val EMPTY = FadeEffect(0, 0)
    }
}
