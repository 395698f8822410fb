/*
 * Koin definition returning a new CameraRecordingModesProvider built with no arguments; the
 * caller's ParametersHolder is accepted only to fit Koin's definition signature.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.CameraRecordingModesProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CameraRecordingModesProviderDefinition : (Scope, ParametersHolder) -> CameraRecordingModesProvider {
    override fun invoke(scope: Scope, it: ParametersHolder): CameraRecordingModesProvider =
        CameraRecordingModesProvider()
}
