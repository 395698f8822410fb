/*
 * Koin definition that creates a new TextOnMaskHandler from its no-argument constructor on every
 * invoke, with no scope lookups.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.data.TextOnMaskHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TextOnMaskHandlerDefinition : (Scope, ParametersHolder) -> TextOnMaskHandler {
    override fun invoke(scope: Scope, it: ParametersHolder): TextOnMaskHandler =
        TextOnMaskHandler()
}
