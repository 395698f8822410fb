/*
 * Koin definition that creates an EqualizerEffectsHandler with no arguments, drawing nothing from
 * the scope and ignoring parameters given at resolution.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.android.sdk.ve.timeline.music.data.EqualizerEffectsHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EqualizerEffectsHandlerDefinition : (Scope, ParametersHolder) -> EqualizerEffectsHandler {
    override fun invoke(scope: Scope, it: ParametersHolder): EqualizerEffectsHandler =
        EqualizerEffectsHandler()
}
