package com.fenriro.sdk.veui.domain

import com.fenriro.sdk.core.effects.VisualEffectDrawable

/** Makes a new drawable of one effect. */
fun interface EffectDrawableProvider {
    fun provide(): VisualEffectDrawable
}

/** The effects an AutoCut theme may bring: drawn over its cut, and between its pieces. */
class EditorEffects(
    val autoCutVisual: List<EffectDrawableProvider>,
    val autoCutTransitions: List<EffectDrawableProvider>,
)
