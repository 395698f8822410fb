package com.fenriro.sdk.veui.domain.effects

/**
 * An effect that takes a span of the timeline, on one of its rows.
 */
interface TimedEffect {
    val effectDurationMs: Long
    val startOnTimelineMs: Long
    val timelineIndex: Int
}
