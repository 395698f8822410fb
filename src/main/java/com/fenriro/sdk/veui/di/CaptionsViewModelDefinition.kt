/*
 * Creates a CaptionsViewModel by resolving all sixteen of its constructor dependencies from the
 * Koin scope, with no qualifiers and no use of the caller's parameters.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.ui.editing.CaptionsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CaptionsViewModelDefinition : Definition<CaptionsViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): CaptionsViewModel {
        // Each scope.get() takes its type from the argument it fills, so if any of these types has
        // no binding, Koin throws at this call.
        return CaptionsViewModel(
            editorConfig = scope.get(),
            sessionHelper = scope.get(),
            captionsProcess = scope.get(),
            videoTimelineHelper = scope.get(),
            connectionManager = scope.get(),
            videoPlayerHelper = scope.get(),
            textStyles = scope.get(),
            typefaceProvider = scope.get(),
            colorProvider = scope.get(),
            textHelper = scope.get(),
            mediaResolutionProvider = scope.get(),
            mediaSizeResolver = scope.get(),
            timelineEffectsHelper = scope.get(),
            confirmationDialogProvider = scope.get(),
            textRenderManager = scope.get(),
            captionsUtils = scope.get(),
        )
    }
}
