/*
 * Provides the nested type InternalSdkAnalytics.InternalAnalyticsEventConverter, built with no
 * arguments; lookups must ask for that nested type, since the definition declares it as its
 * result.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.analytics.InternalSdkAnalytics
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InternalAnalyticsEventConverterDefinition : (Scope, ParametersHolder) -> InternalSdkAnalytics.InternalAnalyticsEventConverter {
    override fun invoke(scope: Scope, it: ParametersHolder): InternalSdkAnalytics.InternalAnalyticsEventConverter =
        InternalSdkAnalytics.InternalAnalyticsEventConverter()
}
