/*
 * Builds the ExportBundleProvider from the Android context held by Koin; resolution throws a Koin
 * exception when no Android context was registered at startup.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.export.data.ExportBundleProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ExportBundleProviderDefinition : (Scope, ParametersHolder) -> ExportBundleProvider {
    override fun invoke(scope: Scope, it: ParametersHolder): ExportBundleProvider =
        ExportBundleProvider(scope.androidContext())
}
