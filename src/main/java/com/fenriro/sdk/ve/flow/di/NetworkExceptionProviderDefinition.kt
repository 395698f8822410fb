/*
 * Supplies a NetworkExceptionProvider whose throwException always throws, creating a new
 * VideoEditorNetworkUnavailableException on each call.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.arcloud.data.source.remote.NetworkExceptionProvider
import com.fenriro.sdk.core.exception.VideoEditorNetworkUnavailableException
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NetworkExceptionProviderDefinition : (Scope, ParametersHolder) -> NetworkExceptionProvider {
    override fun invoke(scope: Scope, it: ParametersHolder): NetworkExceptionProvider =
        object : NetworkExceptionProvider {
            // Returning Nothing lets callers use throwException() in expression position, such as
            // after an elvis operator.
            override fun throwException(): Nothing = throw VideoEditorNetworkUnavailableException()
        }
}
