/*
 * Provides Koin with a VideoVolumeEditorHelper wired to the effects repository and the video
 * player helper, both resolved from the current scope by type; parameters passed at the call site
 * are dropped.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.ui.editing.VideoVolumeEditorHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VideoVolumeEditorHelperDefinition : Definition<VideoVolumeEditorHelper> {
    override fun invoke(scope: Scope, it: ParametersHolder): VideoVolumeEditorHelper {
        return VideoVolumeEditorHelper(
            effectsRepository = scope.get(),
            videoPlayerHelper = scope.get(),
        )
    }
}
