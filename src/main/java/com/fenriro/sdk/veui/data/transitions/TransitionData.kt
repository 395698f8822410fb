package com.fenriro.sdk.veui.data.transitions

import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

/**
 * A transition between the clip at [index] and the next one, drawn by the effect of [effectProvider].
 */
data class TransitionData(val index: Int, val effectProvider: TransitionEffectProvider)

/** Names the drawable class of a transition. */
data class TransitionEffectProvider(val clazz: Class<out BaseTransitionEffectDrawable>)
