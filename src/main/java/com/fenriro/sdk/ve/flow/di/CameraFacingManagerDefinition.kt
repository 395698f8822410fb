/*
 * Koin definition creating a CameraFacingManager from its no-argument constructor; nothing is read
 * from the scope or from the passed parameters.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.CameraFacingManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CameraFacingManagerDefinition : (Scope, ParametersHolder) -> CameraFacingManager {
    override fun invoke(scope: Scope, it: ParametersHolder): CameraFacingManager =
        CameraFacingManager()
}
