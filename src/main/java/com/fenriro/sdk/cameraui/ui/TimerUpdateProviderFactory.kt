/*
 * Hands out a CameraTimerUpdateProvider as a plain function, and the Koin lookup happens when that
 * function is called rather than when the object is built.
 */
package com.fenriro.sdk.cameraui.ui

import android.content.ComponentCallbacks
import com.fenriro.sdk.cameraui.data.CameraTimerUpdateProvider
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class TimerUpdateProviderFactory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> CameraTimerUpdateProvider {

    /**
     * Every call resolves again from the scope getKoinScope returns for callbacks. The nullable
     * qualifier and parameter supplier go through untouched.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): CameraTimerUpdateProvider =
        callbacks.getKoinScope().get(
            CameraTimerUpdateProvider::class,
            qualifier,
            function
        )
}
