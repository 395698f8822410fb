/*
 * Koin definition that creates a BlurEditorActionProvider from its no-argument constructor; the
 * ParametersHolder is ignored, so callers need pass no parameters.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.android.sdk.ve.timeline.blur.data.BlurEditorActionProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BlurEditorActionProviderDefinition : (Scope, ParametersHolder) -> BlurEditorActionProvider {
    override fun invoke(scope: Scope, it: ParametersHolder): BlurEditorActionProvider =
        BlurEditorActionProvider()
}
