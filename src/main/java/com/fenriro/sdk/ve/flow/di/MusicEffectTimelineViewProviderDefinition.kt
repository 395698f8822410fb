/*
 * Binds the TimelineViewProvider type to a MusicTimelineViewProviderImpl; callers resolve it as
 * TimelineViewProvider, not by the implementation class, since that is the declared result.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.android.sdk.ve.timeline.music.data.MusicTimelineViewProviderImpl
import com.fenriro.sdk.veui.domain.TimelineViewProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MusicEffectTimelineViewProviderDefinition : (Scope, ParametersHolder) -> TimelineViewProvider {
    override fun invoke(scope: Scope, it: ParametersHolder): TimelineViewProvider =
        MusicTimelineViewProviderImpl()
}
