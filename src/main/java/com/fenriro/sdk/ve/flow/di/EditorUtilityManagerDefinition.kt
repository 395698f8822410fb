package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.EditorUtilityManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The effect player's utility manager; its implementation is the engine layer's FenriroUtilityManager.
 */
internal object EditorUtilityManagerDefinition : (Scope, ParametersHolder) -> EditorUtilityManager {
    override fun invoke(scope: Scope, it: ParametersHolder): EditorUtilityManager =
        TODO(
            "FenriroUtilityManager(context, EffectPlayerResourceManager(...), token, paths) belongs here, " +
                "but its class loads the native library \"fenriro\", which this build can't have"
        )
}
