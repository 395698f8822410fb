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
    fun deepCopy() = Effects(visualStack.mapTo(mutableListOf(), ::copyOf), SpeedStack(speedStack.effects.toList()), autocutStack.mapTo(mutableListOf(), ::copyOf))

    private fun copyOf(effect: VisualTimedEffect) =
        VisualTimedEffect(effect.drawable, effect.startBundle, effect.startTotalMs, effect.endBundle, effect.endTotalMs)
}

/** The speed changes on the timeline. */
class SpeedStack(val effects: List<SpeedTimedEffect> = emptyList())
