/*
 * Builds a SessionExportManager whose first, third, fourth and fifth arguments Koin resolves from
 * the scope by type, while the VideoExporter is created here from Koin's Android context on each
 * invoke.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.data.SessionExportManager
import com.fenriro.sdk.export.VideoExporter
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SessionExportManagerDefinition : (Scope, ParametersHolder) -> SessionExportManager {
    override fun invoke(scope: Scope, it: ParametersHolder): SessionExportManager =
        SessionExportManager(
            scope.get(), VideoExporter(scope.androidContext()), scope.get(), scope.get(), scope.get()
        )
}
