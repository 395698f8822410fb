/*
 * Resolves an ImageLoader from the Koin scope of the given component each time it is invoked,
 * passing the optional qualifier and parameters supplier through.
 */
package com.fenriro.sdk.veui.ui.editing

import android.content.ComponentCallbacks

import com.fenriro.sdk.core.domain.ImageLoader

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ImageLoaderLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ImageLoader {

    /**
     * getKoinScope is marked as internal Koin API, so this opt-in is required.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ImageLoader =
        callbacks.getKoinScope().get(qualifier, parameters)
}
