/*
 * Koin definition that returns a MediaNavigationProcessor made with its no-argument constructor,
 * reading nothing from the scope or the caller's parameters.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.domain.MediaNavigationProcessor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MediaNavigationProcessorDefinition : (Scope, ParametersHolder) -> MediaNavigationProcessor {
    override fun invoke(scope: Scope, it: ParametersHolder): MediaNavigationProcessor =
        MediaNavigationProcessor()
}
