/*
 * Builds a SessionManager from Koin's Android context and the DurationExtractor registered under
 * the qualifier "videoDurationExtractor"; the lookup throws if no definition carries that name.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.ve.flow.session.SessionManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object SessionManagerDefinition : (Scope, ParametersHolder) -> SessionManager {
    override fun invoke(scope: Scope, it: ParametersHolder): SessionManager =
        SessionManager(scope.androidContext(), scope.get(named("videoDurationExtractor")))
}
