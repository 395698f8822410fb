/*
 * Converts between timeline time and content time under speed effects, walking the effects in
 * start order. Between effects, content plays one to one; inside an effect, each timeline
 * millisecond carries speed milliseconds of content.
 */
package com.fenriro.sdk.ve.ext

import com.fenriro.sdk.ve.effects.SpeedStack
import com.fenriro.sdk.ve.effects.SpeedTimedEffect
import kotlin.math.roundToLong

/**
 * The timeline time that [normalDurationMs] of content, played from [startOnTimelineMs], takes
 * when the parts under [speedEffects] play at their speed.
 */
fun getNormalPosition(
    speedEffects: List<SpeedTimedEffect>,
    normalDurationMs: Long,
    startOnTimelineMs: Long
): Long {
    var position = startOnTimelineMs.toDouble()
    var remaining = normalDurationMs.toDouble()
    for (effect in speedEffects.sortedBy { it.startOnTimelineMs }) {
        val end = effect.startOnTimelineMs + effect.effectDurationMs
        // Effects that end at or before the current position add nothing.
        if (end <= position) continue
        val gap = effect.startOnTimelineMs - position
        if (gap > 0) {
            if (remaining <= gap) break
            remaining -= gap
            position = effect.startOnTimelineMs.toDouble()
        }
        val content = (end - position) * effect.speed
        // Example: one effect at 1000 for 1000 ms at speed 2, with 3000 ms of content from 0. The
        // gap uses 1000, the effect holds 2000, so the result is 1000 + 2000 / 2 = 2000.
        if (remaining <= content) return (position + remaining / effect.speed - startOnTimelineMs).roundToLong()
        remaining -= content
        position = end.toDouble()
    }
    return (position + remaining - startOnTimelineMs).roundToLong()
}

/** The content position that plays at timeline position [timelineMs]. */
fun SpeedStack.getSpeedPosition(timelineMs: Long): Long {
    var content = 0.0
    var position = 0L
    for (effect in effects.sortedBy { it.startOnTimelineMs }) {
        // Sorted order means every later effect also starts at or after timelineMs, so none of
        // them adds content.
        if (effect.startOnTimelineMs >= timelineMs) break
        content += effect.startOnTimelineMs - position
        val end = minOf(timelineMs, effect.startOnTimelineMs + effect.effectDurationMs)
        content += (end - effect.startOnTimelineMs) * effect.speed
        position = end
    }
    // Timeline past the last effect adds content one to one.
    return (content + (timelineMs - position).coerceAtLeast(0)).toLong()
}

