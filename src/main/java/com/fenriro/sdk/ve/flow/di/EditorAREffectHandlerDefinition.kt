/*
 * Koin definition creating an EditorAREffectHandler with its no-argument constructor; unlike the
 * camera's handler, it takes nothing from the scope.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.veui.data.EditorAREffectHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EditorAREffectHandlerDefinition : (Scope, ParametersHolder) -> EditorAREffectHandler {
    override fun invoke(scope: Scope, it: ParametersHolder): EditorAREffectHandler =
        EditorAREffectHandler()
}
