package com.fenriro.sdk.core.domain

import com.fenriro.sdk.core.effects.ArEffectInfo

/** The effect player calls of a scanner effect, which starts scanning each time it activates. */
class ScannerActionDataProvider(override val effectInfo: ArEffectInfo) : EffectPlayerActionDataProvider {

    override fun doOnActivate(): List<String> = listOf("startScanning()")
}
