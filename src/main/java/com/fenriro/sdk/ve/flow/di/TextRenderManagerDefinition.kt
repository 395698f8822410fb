/*
 * Koin definition that returns a new TextRenderManager on each invoke; it takes no dependencies
 * from the scope.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.render.TextRenderManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TextRenderManagerDefinition : (Scope, ParametersHolder) -> TextRenderManager {
    override fun invoke(scope: Scope, it: ParametersHolder): TextRenderManager =
        TextRenderManager()
}
