/*
 * Koin definition that builds an ActionHandler with its no-argument constructor, ignoring any
 * parameters passed at resolution.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.domain.ActionHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ActionHandlerDefinition : (Scope, ParametersHolder) -> ActionHandler {
    override fun invoke(scope: Scope, it: ParametersHolder): ActionHandler =
        ActionHandler()
}
