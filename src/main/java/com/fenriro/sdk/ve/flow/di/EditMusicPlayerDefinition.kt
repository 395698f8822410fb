/*
 * Builds the EditMusicPlayer with the Android context that Koin holds, so resolution needs
 * androidContext() to have been set when Koin started.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.android.sdk.ve.timeline.music.EditMusicPlayer
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EditMusicPlayerDefinition : (Scope, ParametersHolder) -> EditMusicPlayer {
    override fun invoke(scope: Scope, it: ParametersHolder): EditMusicPlayer =
        EditMusicPlayer(scope.androidContext())
}
