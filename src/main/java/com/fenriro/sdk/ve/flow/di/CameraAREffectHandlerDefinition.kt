/*
 * Assembles the camera's CameraAREffectHandler from the Android context and dependencies resolved
 * out of the same Koin scope, some by type and some by name.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.CameraAREffectHandler
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object CameraAREffectHandlerDefinition : (Scope, ParametersHolder) -> CameraAREffectHandler {
    /**
     * The three named lookups must match qualifiers registered elsewhere ("ioDispatcher",
     * "colorFilterOrderProvider", "maskOrderProvider"); a missing one makes Koin throw when this
     * handler is first built.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): CameraAREffectHandler =
        CameraAREffectHandler(
            context = scope.androidContext(),
            sdkManagerProvider = scope.get(),
            maskEffectsAssetsPath = null,
            arEffectsRepository = scope.get(),
            ioDispatcher = scope.get(named("ioDispatcher")),
            colorFilterOrderProvider = scope.get(named("colorFilterOrderProvider")),
            maskOrderProvider = scope.get(named("maskOrderProvider")),
            effectPlayerActionDataManager = scope.get(),
            externalSdkAnalyticsDispatcher = scope.get()
        )
}
