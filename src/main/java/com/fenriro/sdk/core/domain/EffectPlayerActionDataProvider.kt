package com.fenriro.sdk.core.domain

import com.fenriro.sdk.core.effects.ArEffectInfo

/**
 * The effect player calls that an effect needs, read from its [effectInfo].
 */
interface EffectPlayerActionDataProvider {

    val effectInfo: ArEffectInfo
}
