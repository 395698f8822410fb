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
class SpeedStack(val effects: List<SpeedTimedEffect> = emptyList())
