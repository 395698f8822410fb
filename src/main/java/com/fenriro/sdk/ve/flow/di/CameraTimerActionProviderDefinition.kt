/*
 * Creates a CameraTimerActionProvider from its no-argument constructor; every invocation of this
 * definition yields a separate instance unless Koin caches it by registration.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.CameraTimerActionProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CameraTimerActionProviderDefinition : (Scope, ParametersHolder) -> CameraTimerActionProvider {
    override fun invoke(scope: Scope, it: ParametersHolder): CameraTimerActionProvider =
        CameraTimerActionProvider()
}
