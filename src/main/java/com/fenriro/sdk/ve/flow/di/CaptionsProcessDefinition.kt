/*
 * Builds CaptionsProcess from the Android context and one more dependency that scope.get()
 * resolves by the constructor's second parameter type; Koin throws if that type is unbound.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.veui.data.captions.CaptionsProcess
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CaptionsProcessDefinition : (Scope, ParametersHolder) -> CaptionsProcess {
    override fun invoke(scope: Scope, it: ParametersHolder): CaptionsProcess =
        CaptionsProcess(scope.androidContext(), scope.get())
}
