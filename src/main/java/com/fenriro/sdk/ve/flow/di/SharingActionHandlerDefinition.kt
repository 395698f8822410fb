/*
 * Koin definition that constructs a new SharingActionHandler with no arguments on each invoke; the
 * scope and parameters are not used.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.veui.ui.sharing.SharingActionHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SharingActionHandlerDefinition : (Scope, ParametersHolder) -> SharingActionHandler {
    override fun invoke(scope: Scope, it: ParametersHolder): SharingActionHandler =
        SharingActionHandler()
}
