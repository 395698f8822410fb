/*
 * Returns a new CameraTimerUpdateProvider made with its no-argument constructor; the scope and
 * ParametersHolder arguments are left unused by this definition.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.CameraTimerUpdateProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CameraTimerUpdateProviderDefinition : (Scope, ParametersHolder) -> CameraTimerUpdateProvider {
    override fun invoke(scope: Scope, it: ParametersHolder): CameraTimerUpdateProvider =
        CameraTimerUpdateProvider()
}
