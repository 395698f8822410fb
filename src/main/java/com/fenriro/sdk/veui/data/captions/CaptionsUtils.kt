package com.fenriro.sdk.veui.data.captions

import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.domain.effects.isCaptionEffect

class CaptionsUtils {

    /** The caption effect nearest to [currentPositionMs] (0 apart when it covers it), or null. */
    fun findClosestSeekPosition(currentPositionMs: Int, effects: List<ObjectEffect>): ObjectEffect? =
        effects.filter { it.isCaptionEffect() }.minByOrNull {
            when {
                currentPositionMs < it.startOnTimelineMs -> it.startOnTimelineMs - currentPositionMs
                currentPositionMs > it.startOnTimelineMs + it.effectDurationMs -> currentPositionMs - it.startOnTimelineMs - it.effectDurationMs
                else -> 0L
            }
        }
}

/** The caption's end on the timeline, in ms. */
fun ObjectEffect.TextEffect.calculateRightCorner(): Long = startOnTimelineMs + effectDurationMs
