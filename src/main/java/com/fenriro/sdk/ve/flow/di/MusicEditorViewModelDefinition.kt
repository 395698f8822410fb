/*
 * Creates the MusicEditorViewModel with no constructor arguments; each invocation gives a fresh
 * view model, independent of the scope's other bindings.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.android.sdk.ve.timeline.music.MusicEditorViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MusicEditorViewModelDefinition : (Scope, ParametersHolder) -> MusicEditorViewModel {
    override fun invoke(scope: Scope, it: ParametersHolder): MusicEditorViewModel =
        MusicEditorViewModel()
}
