package com.fenriro.sdk.core.effects

/**
 * What an effect loaded in the effect player declares about itself.
 */
data class ArEffectInfo(
    val usesTouches: Boolean = false,
    val usesBackgroundSeparation: Boolean = false,
    val isScanner: Boolean = false
)
