/*
 * Koin definition function that returns a fresh default ObjectEditorConfig on every invoke; it
 * reads neither the scope nor the parameters holder.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.android.sdk.ve.timeline.`object`.ObjectEditorConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ObjectEditorConfigDefinition : (Scope, ParametersHolder) -> ObjectEditorConfig {
    override fun invoke(scope: Scope, it: ParametersHolder): ObjectEditorConfig =
        ObjectEditorConfig()
}
