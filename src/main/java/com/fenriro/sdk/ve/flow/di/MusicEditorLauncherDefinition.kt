/*
 * Koin definition returning a MusicEditorLauncher made with no arguments and without looking
 * anything up in the scope.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.veui.data.MusicEditorLauncher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MusicEditorLauncherDefinition : (Scope, ParametersHolder) -> MusicEditorLauncher {
    override fun invoke(scope: Scope, it: ParametersHolder): MusicEditorLauncher =
        MusicEditorLauncher()
}
