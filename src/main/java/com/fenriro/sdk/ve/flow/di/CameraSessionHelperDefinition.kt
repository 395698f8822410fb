package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.CameraSessionHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Keeps the camera's recordings in its session; its implementation comes with the camera screen.
 */
internal object CameraSessionHelperDefinition : (Scope, ParametersHolder) -> CameraSessionHelper {
    override fun invoke(scope: Scope, it: ParametersHolder): CameraSessionHelper =
        TODO("the camera session helper joins here with the camera screen")
}
