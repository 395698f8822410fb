/*
 * Creates CameraPreference bound to the Android context registered with Koin, so it needs
 * androidContext() to have been supplied when Koin was started.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.CameraPreference
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CameraPreferenceDefinition : (Scope, ParametersHolder) -> CameraPreference {
    override fun invoke(scope: Scope, it: ParametersHolder): CameraPreference =
        CameraPreference(scope.androidContext())
}
