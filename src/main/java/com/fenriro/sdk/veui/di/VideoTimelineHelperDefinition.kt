/*
 * Creates the VideoTimelineHelper for Koin and passes one positional dependency, whose type Koin
 * infers from the constructor's first parameter; the caller's parameters are ignored.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.ui.editing.VideoTimelineHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VideoTimelineHelperDefinition : Definition<VideoTimelineHelper> {
    override fun invoke(scope: Scope, it: ParametersHolder): VideoTimelineHelper {
        return VideoTimelineHelper(
            scope.get()
        )
    }
}
