package com.fenriro.sdk.core.domain

import com.fenriro.sdk.core.effects.ArEffectInfo

/**
 * The effect player calls that an effect needs, read from its [effectInfo].
 */
interface EffectPlayerActionDataProvider {

    val effectInfo: ArEffectInfo

    /** The calls to make each time the effect is activated. */
    fun doOnActivate(): List<String> = emptyList()
}
