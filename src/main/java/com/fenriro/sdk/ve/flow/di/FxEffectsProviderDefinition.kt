/*
 * Provides an EnabledEffectsProvider built with its no-argument constructor; lookups must use the
 * EnabledEffectsProvider type, since this definition supplies that type.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.data.EnabledEffectsProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FxEffectsProviderDefinition : (Scope, ParametersHolder) -> EnabledEffectsProvider {
    override fun invoke(scope: Scope, it: ParametersHolder): EnabledEffectsProvider =
        EnabledEffectsProvider()
}
