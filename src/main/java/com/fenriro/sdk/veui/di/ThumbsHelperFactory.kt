/*
 * Creates a ThumbsHelper whose only dependency, EditorConfig, comes from the Koin scope. Lookup
 * parameters are ignored, and a missing EditorConfig makes resolution fail.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.data.EditorConfig
import com.fenriro.sdk.veui.ui.editing.ThumbsHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ThumbsHelperFactory : (Scope, ParametersHolder) -> ThumbsHelper {
    override fun invoke(scope: Scope, params: ParametersHolder): ThumbsHelper {
        return ThumbsHelper(
            editorConfig = scope.get<EditorConfig>()
        )
    }

}
