/*
 * Koin definition returning a new ExternalSdkAnalyticsReceiver from its no-argument constructor;
 * each invocation makes a separate instance, with sharing governed by the registration.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.analytics.ExternalSdkAnalyticsReceiver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ExternalSdkAnalyticsReceiverDefinition : (Scope, ParametersHolder) -> ExternalSdkAnalyticsReceiver {
    override fun invoke(scope: Scope, it: ParametersHolder): ExternalSdkAnalyticsReceiver =
        ExternalSdkAnalyticsReceiver()
}
