/*
 * Resolves a TimelineViewProvider from the Koin scope of the given component on every call,
 * passing the optional qualifier and parameters supplier through.
 */
package com.fenriro.sdk.veui.ui.editing

import android.content.ComponentCallbacks

import com.fenriro.sdk.veui.domain.TimelineViewProvider

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class TimelineViewProviderLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> TimelineViewProvider {

    /**
     * The opt-in is required because getKoinScope is internal Koin API.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): TimelineViewProvider =
        callbacks.getKoinScope().get(qualifier, parameters)
}
