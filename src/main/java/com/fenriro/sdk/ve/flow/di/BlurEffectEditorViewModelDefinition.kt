/*
 * Creates the BlurEffectEditorViewModel with no dependencies drawn from the scope; every
 * invocation yields a new view model instance, independent of earlier ones.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.android.sdk.ve.timeline.blur.BlurEffectEditorViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BlurEffectEditorViewModelDefinition : (Scope, ParametersHolder) -> BlurEffectEditorViewModel {
    override fun invoke(scope: Scope, it: ParametersHolder): BlurEffectEditorViewModel =
        BlurEffectEditorViewModel()
}
