package com.fenriro.sdk.ve.effects

/**
 * Plays the part of the timeline from [startOnTimelineMs] at [speed].
 */
data class SpeedTimedEffect(
    val startOnTimelineMs: Long,
    val effectDurationMs: Long,
    val speed: Float
)
