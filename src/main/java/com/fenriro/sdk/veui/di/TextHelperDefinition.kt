/*
 * Builds a TextHelper for Koin from the application context and seven typed collaborators pulled
 * from the scope; the caller's parameters are unused.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.ui.editing.TextHelper
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TextHelperDefinition : Definition<TextHelper> {
    override fun invoke(scope: Scope, it: ParametersHolder): TextHelper {
        return TextHelper(
            context = scope.androidApplication().applicationContext,
            textOnVideoColorProvider = scope.get(),
            typefaceProvider = scope.get(),
            timelineEffectsHelper = scope.get(),
            editorConfig = scope.get(),
            colorProvider = scope.get(),
            textStyles = scope.get(),
            textRenderManager = scope.get(),
        )
    }
}
