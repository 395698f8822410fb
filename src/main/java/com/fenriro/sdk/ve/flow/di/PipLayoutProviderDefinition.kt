/*
 * Koin definition that returns a new PipLayoutProvider on each invoke; it resolves nothing from
 * the scope.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.PipLayoutProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PipLayoutProviderDefinition : (Scope, ParametersHolder) -> PipLayoutProvider {
    override fun invoke(scope: Scope, it: ParametersHolder): PipLayoutProvider =
        PipLayoutProvider()
}
