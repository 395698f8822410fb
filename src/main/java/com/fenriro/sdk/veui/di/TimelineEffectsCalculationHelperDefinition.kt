/*
 * Builds a TimelineEffectsCalculationHelper for Koin from two helpers in the scope, the timeline
 * helper and the effects helper, each matched by its parameter type; any parameters the caller
 * passes are ignored.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.ui.editing.TimelineEffectsCalculationHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TimelineEffectsCalculationHelperDefinition :
    Definition<TimelineEffectsCalculationHelper> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): TimelineEffectsCalculationHelper {
        return TimelineEffectsCalculationHelper(
            videoTimelineHelper = scope.get(),
            timelineEffectsHelper = scope.get(),
        )
    }
}
