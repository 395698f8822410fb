/*
 * Koin definition function: each invoke builds a new ObjectEditorActionProvider with its
 * no-argument constructor and ignores both the scope and any passed parameters.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.android.sdk.ve.timeline.`object`.ObjectEditorActionProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ObjectEditorActionProviderDefinition : (Scope, ParametersHolder) -> ObjectEditorActionProvider {
    override fun invoke(scope: Scope, it: ParametersHolder): ObjectEditorActionProvider =
        ObjectEditorActionProvider()
}
