/*
 * Koin definition that yields a new default TextStyles instance per invoke and reads neither scope
 * nor parameters.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.render.text.TextStyles
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TextStylesDefinition : (Scope, ParametersHolder) -> TextStyles {
    override fun invoke(scope: Scope, it: ParametersHolder): TextStyles =
        TextStyles()
}
