package com.fenriro.sdk.ve.flow.di

import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The job that the SDK's analytics work runs under, made when Koin starts.
 */
internal object AnalyticsInitializerDefinition : (Scope, ParametersHolder) -> Job {
    override fun invoke(scope: Scope, it: ParametersHolder): Job =
        SupervisorJob()
}
