/*
 * Koin definition that creates a new ResetDialogProvider from its no-argument constructor whenever
 * invoked; the scope and parameters go unused.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.ui.alert.ResetDialogProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ResetDialogProviderDefinition : (Scope, ParametersHolder) -> ResetDialogProvider {
    override fun invoke(scope: Scope, it: ParametersHolder): ResetDialogProvider =
        ResetDialogProvider()
}
