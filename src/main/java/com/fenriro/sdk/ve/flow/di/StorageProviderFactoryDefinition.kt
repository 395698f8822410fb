/*
 * Koin definition that creates a StorageProviderFactory from the Android context Koin was started
 * with; each invoke builds a new factory around that context.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.data.StorageProviderFactory
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StorageProviderFactoryDefinition : (Scope, ParametersHolder) -> StorageProviderFactory {
    override fun invoke(scope: Scope, it: ParametersHolder): StorageProviderFactory =
        StorageProviderFactory(scope.androidContext())
}
