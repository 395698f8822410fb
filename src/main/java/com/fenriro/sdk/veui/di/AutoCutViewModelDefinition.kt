/*
 * Builds the AutoCut view model for Koin. The application comes from the Android context, and
 * every other dependency is resolved from the current scope by its parameter type. The lookup
 * parameters are ignored, so each dependency must already be bound in the scope, or get throws.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.ui.autocut.AutoCutViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The AutoCut screen's view model; the session helper serves as both of its session helpers.
 */
internal object AutoCutViewModelDefinition : Definition<AutoCutViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): AutoCutViewModel {
        return AutoCutViewModel(
            application = scope.androidApplication(),
            videoPlayerProvider = scope.get(),
            mediaResolutionProvider = scope.get(),
            mediaSizeResolver = scope.get(),
            effectsRepository = scope.get(),
            autoCutThemesRepository = scope.get(),
            sessionHelper = scope.get(),
            aspectRatioProvider = scope.get(),
            editorSessionHelper = scope.get(),
            editorEffects = scope.get(),
            confirmationDialogProvider = scope.get(),
        )
    }
}
