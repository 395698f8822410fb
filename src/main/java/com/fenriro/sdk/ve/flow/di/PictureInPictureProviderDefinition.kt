/*
 * Koin definition that builds a PictureInPictureProvider from the application context held by
 * Koin; androidContext() fails unless Koin was started with an Android context.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.pip.PictureInPictureProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PictureInPictureProviderDefinition : (Scope, ParametersHolder) -> PictureInPictureProvider {
    override fun invoke(scope: Scope, it: ParametersHolder): PictureInPictureProvider =
        PictureInPictureProvider(scope.androidContext())
}
