/*
 * Koin definition that returns a CaptionsProcessor built with its no-argument constructor,
 * independent of other bindings in the scope.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.veui.data.captions.CaptionsProcessor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CaptionsProcessorDefinition : (Scope, ParametersHolder) -> CaptionsProcessor {
    override fun invoke(scope: Scope, it: ParametersHolder): CaptionsProcessor =
        CaptionsProcessor()
}
