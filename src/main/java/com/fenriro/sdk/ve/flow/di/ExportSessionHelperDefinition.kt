/*
 * Builds ExportSessionHelper from two dependencies that scope.get() resolves by the constructor's
 * parameter types; if either type is unbound, Koin throws here.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.export.data.ExportSessionHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ExportSessionHelperDefinition : (Scope, ParametersHolder) -> ExportSessionHelper {
    override fun invoke(scope: Scope, it: ParametersHolder): ExportSessionHelper =
        ExportSessionHelper(scope.get(), scope.get())
}
