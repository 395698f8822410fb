/*
 * Builds CameraTimerAnimationProvider with the Android context that Koin holds; the context comes
 * from androidContext(), so Koin must have been started with one or this definition throws.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.CameraTimerAnimationProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CameraTimerAnimationProviderDefinition : (Scope, ParametersHolder) -> CameraTimerAnimationProvider {
    override fun invoke(scope: Scope, it: ParametersHolder): CameraTimerAnimationProvider =
        CameraTimerAnimationProvider(scope.androidContext())
}
