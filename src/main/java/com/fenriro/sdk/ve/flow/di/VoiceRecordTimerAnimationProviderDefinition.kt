/*
 * Koin definition that creates a new AnimationProvider with no arguments on each invoke and
 * resolves nothing from the scope.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.data.AnimationProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VoiceRecordTimerAnimationProviderDefinition : (Scope, ParametersHolder) -> AnimationProvider {
    override fun invoke(scope: Scope, it: ParametersHolder): AnimationProvider =
        AnimationProvider()
}
