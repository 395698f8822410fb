/*
 * Koin definition that returns a default CameraConfig built with no arguments and ignores any
 * parameters supplied.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.CameraConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CameraConfigDefinition : (Scope, ParametersHolder) -> CameraConfig {
    override fun invoke(scope: Scope, it: ParametersHolder): CameraConfig =
        CameraConfig()
}
