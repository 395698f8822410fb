/*
 * Builds a BitmapLoader around the Android context that Koin was started with;
 * scope.androidContext() throws if no context was registered at startup.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.data.BitmapLoader
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BitmapLoaderDefinition : (Scope, ParametersHolder) -> BitmapLoader {
    override fun invoke(scope: Scope, it: ParametersHolder): BitmapLoader =
        BitmapLoader(scope.androidContext())
}
