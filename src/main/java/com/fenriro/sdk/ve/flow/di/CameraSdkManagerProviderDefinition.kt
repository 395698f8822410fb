/*
 * Creates the CameraSdkManagerProvider around the Android context registered with Koin; resolution
 * throws if Koin was started without androidContext().
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.android.sdk.camera.CameraSdkManagerProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CameraSdkManagerProviderDefinition : (Scope, ParametersHolder) -> CameraSdkManagerProvider {
    override fun invoke(scope: Scope, it: ParametersHolder): CameraSdkManagerProvider =
        CameraSdkManagerProvider(scope.androidContext())
}
