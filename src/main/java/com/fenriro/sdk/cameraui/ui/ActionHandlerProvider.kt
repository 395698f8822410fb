/*
 * Hands out an ActionHandler as a plain function, and the Koin lookup happens when that function
 * is called rather than when the object is built.
 */
package com.fenriro.sdk.cameraui.ui

import android.content.ComponentCallbacks
import com.fenriro.sdk.core.domain.ActionHandler
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ActionHandlerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> ActionHandler {

    /**
     * Every call repeats the lookup in the scope that getKoinScope gives for callbacks, and passes
     * the qualifier and parameter supplier along unchanged.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ActionHandler =
        callbacks.getKoinScope().get(
            ActionHandler::class,
            qualifier,
            function
        )
}
