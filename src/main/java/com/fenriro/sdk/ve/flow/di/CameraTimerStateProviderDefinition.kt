/*
 * Koin definition for CameraTimerStateProvider; it builds the provider with no arguments and does
 * not consult the scope or the caller's parameters.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.CameraTimerStateProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CameraTimerStateProviderDefinition : (Scope, ParametersHolder) -> CameraTimerStateProvider {
    override fun invoke(scope: Scope, it: ParametersHolder): CameraTimerStateProvider =
        CameraTimerStateProvider()
}
