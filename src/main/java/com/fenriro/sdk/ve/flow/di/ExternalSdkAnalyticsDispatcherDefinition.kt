/*
 * Builds ExternalSdkAnalyticsDispatcher with one dependency that scope.get() resolves by the
 * constructor parameter's type; Koin throws if nothing is bound for that type.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.analytics.ExternalSdkAnalyticsDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ExternalSdkAnalyticsDispatcherDefinition : (Scope, ParametersHolder) -> ExternalSdkAnalyticsDispatcher {
    override fun invoke(scope: Scope, it: ParametersHolder): ExternalSdkAnalyticsDispatcher =
        ExternalSdkAnalyticsDispatcher(scope.get())
}
