/*
 * Koin definition that constructs a new ObjectEffectEditorFeatureProvider on each invoke; it pulls
 * no dependencies from the scope and ignores passed parameters.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.veui.data.ObjectEffectEditorFeatureProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ObjectEffectEditorFeatureProviderDefinition : (Scope, ParametersHolder) -> ObjectEffectEditorFeatureProvider {
    override fun invoke(scope: Scope, it: ParametersHolder): ObjectEffectEditorFeatureProvider =
        ObjectEffectEditorFeatureProvider()
}
