/*
 * Koin definition that creates ExportResultHandler, from this flow package, with its no-argument
 * constructor and no scope lookups.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.ve.flow.ExportResultHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ExportResultHandlerDefinition : (Scope, ParametersHolder) -> ExportResultHandler {
    override fun invoke(scope: Scope, it: ParametersHolder): ExportResultHandler =
        ExportResultHandler()
}
