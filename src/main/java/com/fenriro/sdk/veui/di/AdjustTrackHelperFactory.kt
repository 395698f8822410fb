/*
 * Builds an AdjustTrackHelper for Koin with no dependencies, and ignores the scope and parameters
 * it is given.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.ui.editing.AdjustTrackHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdjustTrackHelperFactory : (Scope, ParametersHolder) -> AdjustTrackHelper {
    override fun invoke(scope: Scope, params: ParametersHolder): AdjustTrackHelper {
        return AdjustTrackHelper()
    }

}
