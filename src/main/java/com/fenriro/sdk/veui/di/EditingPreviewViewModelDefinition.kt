/*
 * Gives Koin an EditingPreviewViewModel built from four collaborators resolved from the scope by
 * type; the parameter holder is ignored, so values passed at injection time never reach it.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.ui.preview.EditingPreviewViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EditingPreviewViewModelDefinition : Definition<EditingPreviewViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): EditingPreviewViewModel {
        return EditingPreviewViewModel(
            mediaResolutionProvider = scope.get(),
            mediaSizeResolver = scope.get(),
            videoPlayerHelper = scope.get(),
            timelineEffectsHelper = scope.get(),
        )
    }
}
