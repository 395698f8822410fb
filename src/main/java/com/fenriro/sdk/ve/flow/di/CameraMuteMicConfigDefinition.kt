/*
 * Provides a CameraMuteMicConfig made with default constructor values; the definition reads
 * nothing from the Koin scope or the caller's parameters.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.domain.CameraMuteMicConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CameraMuteMicConfigDefinition : (Scope, ParametersHolder) -> CameraMuteMicConfig {
    override fun invoke(scope: Scope, it: ParametersHolder): CameraMuteMicConfig =
        CameraMuteMicConfig()
}
