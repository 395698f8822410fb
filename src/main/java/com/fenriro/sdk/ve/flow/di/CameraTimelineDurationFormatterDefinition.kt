/*
 * Camera timeline durations use formatMinutesSeconds, which truncates to whole seconds: 59_999 ms
 * gives 59 seconds and so "0:59", not "1:00".
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.data.DurationFormatter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CameraTimelineDurationFormatterDefinition : (Scope, ParametersHolder) -> DurationFormatter {
    override fun invoke(scope: Scope, it: ParametersHolder): DurationFormatter =
        DurationFormatter(::formatMinutesSeconds)
}
