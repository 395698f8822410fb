/*
 * Koin definition that constructs a CameraSessionProvider with no arguments, reading nothing from
 * the scope and ignoring the parameters passed in.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.session.CameraSessionProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CameraSessionProviderDefinition : (Scope, ParametersHolder) -> CameraSessionProvider {
    override fun invoke(scope: Scope, it: ParametersHolder): CameraSessionProvider =
        CameraSessionProvider()
}
