/*
 * Builds CameraRecordingAnimationProvider from Koin's Android context; like the other
 * context-backed definitions here, it fails with a Koin exception if no Android context was
 * registered at startup.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.CameraRecordingAnimationProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CameraRecordingAnimationProviderDefinition : (Scope, ParametersHolder) -> CameraRecordingAnimationProvider {
    override fun invoke(scope: Scope, it: ParametersHolder): CameraRecordingAnimationProvider =
        CameraRecordingAnimationProvider(scope.androidContext())
}
