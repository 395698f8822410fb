/*
 * Hands out a CameraRecordingAnimationProvider as a plain function, and the Koin lookup happens
 * when that function is called rather than when the object is built.
 */
package com.fenriro.sdk.cameraui.ui

import android.content.ComponentCallbacks
import com.fenriro.sdk.cameraui.data.CameraRecordingAnimationProvider
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class RecordingAnimationProviderFactory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> CameraRecordingAnimationProvider {

    /**
     * Each call looks up again in the scope getKoinScope gives for callbacks. It forwards the
     * nullable qualifier and parameter supplier as they are.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): CameraRecordingAnimationProvider =
        callbacks.getKoinScope().get(
            CameraRecordingAnimationProvider::class,
            qualifier,
            function
        )
}
