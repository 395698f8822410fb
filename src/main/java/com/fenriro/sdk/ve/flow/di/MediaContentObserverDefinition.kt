/*
 * Builds MediaContentObserver from one dependency that scope.get() resolves by the constructor
 * parameter's type; Koin throws if that type has no binding.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.ve.flow.mediacontent.MediaContentObserver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MediaContentObserverDefinition : (Scope, ParametersHolder) -> MediaContentObserver {
    override fun invoke(scope: Scope, it: ParametersHolder): MediaContentObserver =
        MediaContentObserver(scope.get())
}
