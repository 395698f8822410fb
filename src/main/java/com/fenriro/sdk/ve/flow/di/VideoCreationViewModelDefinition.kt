/*
 * Koin definition that returns a new VideoCreationViewModel from its no-argument constructor on
 * each invoke; the scope and parameters are unused.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.ve.flow.VideoCreationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VideoCreationViewModelDefinition : (Scope, ParametersHolder) -> VideoCreationViewModel {
    override fun invoke(scope: Scope, it: ParametersHolder): VideoCreationViewModel =
        VideoCreationViewModel()
}
