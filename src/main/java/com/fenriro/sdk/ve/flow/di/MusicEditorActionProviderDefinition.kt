/*
 * Koin definition creating a MusicEditorActionProvider from its no-argument constructor; nothing
 * is drawn from the scope, and parameters passed at resolution are ignored.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.android.sdk.ve.timeline.music.data.MusicEditorActionProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MusicEditorActionProviderDefinition : (Scope, ParametersHolder) -> MusicEditorActionProvider {
    override fun invoke(scope: Scope, it: ParametersHolder): MusicEditorActionProvider =
        MusicEditorActionProvider()
}
