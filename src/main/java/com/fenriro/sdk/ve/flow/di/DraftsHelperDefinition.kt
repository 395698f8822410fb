/*
 * Koin definition returning a DraftsHelper built with no arguments; it reads nothing from the
 * scope or parameters.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.data.DraftsHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DraftsHelperDefinition : (Scope, ParametersHolder) -> DraftsHelper {
    override fun invoke(scope: Scope, it: ParametersHolder): DraftsHelper =
        DraftsHelper()
}
