/*
 * Builds an AudioVolumeEditorHelper for Koin, resolving its video player helper from the current
 * scope by type and ignoring any parameters the caller passes.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.ui.editing.AudioVolumeEditorHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AudioVolumeEditorHelperDefinition : Definition<AudioVolumeEditorHelper> {
    override fun invoke(scope: Scope, it: ParametersHolder): AudioVolumeEditorHelper {
        return AudioVolumeEditorHelper(
            videoPlayerHelper = scope.get(),
        )
    }
}
