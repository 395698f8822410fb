/*
 * Builds CheckableThumbsHolder with a SimpleMediaDataProvider made right here, not resolved from
 * Koin, whose single argument scope.get() resolves by type, and with the dispatcher bound under
 * the name "ioDispatcher".
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.CheckableThumbsHolder
import com.fenriro.sdk.core.media.gallery.SimpleMediaDataProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object CheckableThumbsHolderDefinition : (Scope, ParametersHolder) -> CheckableThumbsHolder {
    override fun invoke(scope: Scope, it: ParametersHolder): CheckableThumbsHolder =
        CheckableThumbsHolder(
            simpleMediaDataProvider = SimpleMediaDataProvider(scope.get()),
            dispatcher = scope.get(named("ioDispatcher"))
        )
}
