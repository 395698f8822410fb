package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.EditorUtilityManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The effect player's utility manager; its implementation is the engine layer's FenriroUtilityManager.
 */
internal object EditorUtilityManagerDefinition : (Scope, ParametersHolder) -> EditorUtilityManager {
    override fun invoke(scope: Scope, it: ParametersHolder): EditorUtilityManager =
        TODO("FenriroUtilityManager of the effect-player adapter joins here with the engine layer")
}
