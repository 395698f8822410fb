/*
 * Builds CameraExposureAnimationProvider from the Android context held by Koin; resolving it
 * before androidContext() was set at Koin startup makes Koin throw instead of returning an
 * instance.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.CameraExposureAnimationProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CameraExposureAnimationProviderDefinition : (Scope, ParametersHolder) -> CameraExposureAnimationProvider {
    override fun invoke(scope: Scope, it: ParametersHolder): CameraExposureAnimationProvider =
        CameraExposureAnimationProvider(scope.androidContext())
}
