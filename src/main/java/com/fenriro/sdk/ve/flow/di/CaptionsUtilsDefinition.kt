/*
 * Creates CaptionsUtils with no arguments; nothing is resolved from the scope and the caller's
 * parameters are ignored.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.veui.data.captions.CaptionsUtils
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CaptionsUtilsDefinition : (Scope, ParametersHolder) -> CaptionsUtils {
    override fun invoke(scope: Scope, it: ParametersHolder): CaptionsUtils =
        CaptionsUtils()
}
