/*
 * Koin definition returning a new EffectPlayerActionDataManager from its no-argument constructor;
 * the scope and the caller's parameters are not used in building it.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.domain.EffectPlayerActionDataManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EffectPlayerActionDataManagerDefinition : (Scope, ParametersHolder) -> EffectPlayerActionDataManager {
    override fun invoke(scope: Scope, it: ParametersHolder): EffectPlayerActionDataManager =
        EffectPlayerActionDataManager()
}
