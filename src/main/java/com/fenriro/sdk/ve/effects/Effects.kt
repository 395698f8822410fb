package com.fenriro.sdk.ve.effects

/**
 * The effects the player and the export draw: drawables over the video, speed changes, and
 * those an AutoCut theme brought.
 */
class Effects(
    val visualStack: MutableList<VisualTimedEffect> = mutableListOf(),
    val speedStack: SpeedStack = SpeedStack(),
    val autocutStack: MutableList<VisualTimedEffect> = mutableListOf()
) {
    fun deepCopy() = Effects(visualStack.toMutableList(), SpeedStack(speedStack.effects.toList()), autocutStack.toMutableList())
}

/** The speed changes on the timeline. */
class SpeedStack(val effects: List<SpeedTimedEffect> = emptyList()) {

    /** The content position that plays at timeline position [timelineMs]. */
    fun getSpeedPosition(timelineMs: Long): Long {
        var content = 0.0
        var position = 0L
        for (effect in effects.sortedBy { it.startOnTimelineMs }) {
            if (effect.startOnTimelineMs >= timelineMs) break
            content += effect.startOnTimelineMs - position
            val end = minOf(timelineMs, effect.startOnTimelineMs + effect.effectDurationMs)
            content += (end - effect.startOnTimelineMs) * effect.speed
            position = end
        }
        return (content + (timelineMs - position).coerceAtLeast(0)).toLong()
    }
}
