/*
 * Koin definition that builds a new ObjectEffectEditorViewModel on each invoke from its
 * no-argument constructor; it consults neither the scope nor the parameters.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.android.sdk.ve.timeline.`object`.ObjectEffectEditorViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ObjectEffectEditorViewModelDefinition : (Scope, ParametersHolder) -> ObjectEffectEditorViewModel {
    override fun invoke(scope: Scope, it: ParametersHolder): ObjectEffectEditorViewModel =
        ObjectEffectEditorViewModel()
}
