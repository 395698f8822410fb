/*
 * Koin definition for AudioTrackHolder; every invocation constructs a new holder, so sharing
 * depends on how it is registered.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.data.AudioTrackHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AudioTrackHolderDefinition : (Scope, ParametersHolder) -> AudioTrackHolder {
    override fun invoke(scope: Scope, it: ParametersHolder): AudioTrackHolder =
        AudioTrackHolder()
}
