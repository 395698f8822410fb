/*
 * Creates ExternalDraftInterceptor with no arguments; this definition reads nothing from the Koin
 * scope and leaves the ParametersHolder unused.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.ve.flow.ExternalDraftInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ExternalDraftInterceptorDefinition : (Scope, ParametersHolder) -> ExternalDraftInterceptor {
    override fun invoke(scope: Scope, it: ParametersHolder): ExternalDraftInterceptor =
        ExternalDraftInterceptor()
}
