/*
 * Koin definition that returns a new SessionExportManagerType, a class with no members, on each
 * invoke; it resolves nothing else from the scope.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.ve.flow.session.serializer.SessionExportManagerType
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SessionExportManagerTypeDefinition : (Scope, ParametersHolder) -> SessionExportManagerType {
    override fun invoke(scope: Scope, it: ParametersHolder): SessionExportManagerType =
        SessionExportManagerType()
}
