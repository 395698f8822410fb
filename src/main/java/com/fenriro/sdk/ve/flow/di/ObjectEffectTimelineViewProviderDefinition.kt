/*
 * Binds the TimelineViewProvider interface to ObjectEffectTimelineViewProviderImpl: each invoke
 * returns a new implementation instance, and requesters see only the interface type.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.android.sdk.ve.timeline.`object`.data.ObjectEffectTimelineViewProviderImpl
import com.fenriro.sdk.veui.domain.TimelineViewProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ObjectEffectTimelineViewProviderDefinition : (Scope, ParametersHolder) -> TimelineViewProvider {
    override fun invoke(scope: Scope, it: ParametersHolder): TimelineViewProvider =
        ObjectEffectTimelineViewProviderImpl()
}
