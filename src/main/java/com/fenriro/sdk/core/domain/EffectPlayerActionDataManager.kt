package com.fenriro.sdk.core.domain

import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.core.effects.ArEffectInfo
import com.fenriro.sdk.core.license.FenriroLicenseManager

/**
 * Decides which effects the licence allows and makes their action providers.
 */
class EffectPlayerActionDataManager {

    fun isEffectAvailable(effect: ArEffect): Boolean =
        !effect.isBackgroundMask || FenriroLicenseManager.license.supportsBgSeparation

    fun createProvider(effectInfo: ArEffectInfo): EffectPlayerActionDataProvider = when {
        effectInfo.usesBackgroundSeparation -> BackgroundSeparationActionDataProvider(effectInfo)
        effectInfo.isScanner -> ScannerActionDataProvider(effectInfo)
        else -> DefaultActionDataProvider(effectInfo)
    }

    fun release() = Unit
}
