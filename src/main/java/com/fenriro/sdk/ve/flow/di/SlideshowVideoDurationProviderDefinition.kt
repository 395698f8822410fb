/*
 * Koin definition that returns a new SlideshowVideoDurationProvider on every invoke, built without
 * dependencies; it ignores passed parameters.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.SlideshowVideoDurationProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SlideshowVideoDurationProviderDefinition : (Scope, ParametersHolder) -> SlideshowVideoDurationProvider {
    override fun invoke(scope: Scope, it: ParametersHolder): SlideshowVideoDurationProvider =
        SlideshowVideoDurationProvider()
}
