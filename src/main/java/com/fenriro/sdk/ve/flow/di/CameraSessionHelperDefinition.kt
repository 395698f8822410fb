package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.CameraSessionHelper
import com.fenriro.sdk.ve.flow.session.SessionManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Keeps the camera's recordings in the flow's session: the SessionManager.
 */
internal object CameraSessionHelperDefinition : (Scope, ParametersHolder) -> CameraSessionHelper {
    override fun invoke(scope: Scope, it: ParametersHolder): CameraSessionHelper =
        scope.get<SessionManager>()
}
