/*
 * Supplies a plain Boolean binding whose value is false on every invoke, independent of scope or
 * parameters.
 */
package com.fenriro.sdk.ve.flow.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The editor takes several videos.
 */
internal object VideoEditorSingleVideoModeDefinition : (Scope, ParametersHolder) -> Boolean {
    override fun invoke(scope: Scope, it: ParametersHolder): Boolean =
        false
}
