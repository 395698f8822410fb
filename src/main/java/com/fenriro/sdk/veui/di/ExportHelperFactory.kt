/*
 * Assembles an ExportHelper from ten dependencies, all resolved from the Koin scope that invokes
 * it. The parameters holder is ignored, so callers cannot supply values when they look the helper
 * up.
 */
package com.fenriro.sdk.veui.di

import android.content.Context
import com.fenriro.sdk.core.MediaResolutionProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.domain.DraftConfig
import com.fenriro.sdk.veui.data.EditorConfig
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.data.ExportParamsHolder
import com.fenriro.sdk.veui.domain.EffectsRepository
import com.fenriro.sdk.veui.session.EditorSessionProvider
import com.fenriro.sdk.veui.ui.editing.ExportHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Because it is an object that implements the function type, it can be passed to Koin wherever a
 * definition lambda is expected.
 */
internal object ExportHelperFactory : (Scope, ParametersHolder) -> ExportHelper {
    /**
     * androidContext() works only if a context was registered when Koin started. Any other missing
     * definition makes scope.get throw, and the ExportHelper is then never built.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ExportHelper {
        // Dependencies are resolved in this order; named arguments map them onto the constructor
        return ExportHelper(
            context = scope.androidContext(),
            sessionHelper = scope.get<EditorSessionHelper>(),
            sessionProvider = scope.get<EditorSessionProvider>(),
            draftConfig = scope.get<DraftConfig>(),
            draftManager = scope.get<DraftManager>(),
            exportParamsHolder = scope.get<ExportParamsHolder>(),
            effectsRepository = scope.get<EffectsRepository>(),
            mediaResolutionProvider = scope.get<MediaResolutionProvider>(),
            mediaSizeResolver = scope.get<MediaSizeResolver>(),
            editorConfig = scope.get<EditorConfig>()
        )
    }

}
