/*
 * Binds the TimelineViewProvider interface to VideoEditingTimelineViewProvider, so code that asks
 * for the interface gets this concrete type, which needs no dependencies.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.domain.TimelineViewProvider
import com.fenriro.sdk.veui.ui.editing.VideoEditingTimelineViewProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TimelineViewProviderFactory : (Scope, ParametersHolder) -> TimelineViewProvider {
    override fun invoke(scope: Scope, params: ParametersHolder): TimelineViewProvider {
        return VideoEditingTimelineViewProvider()
    }

}
