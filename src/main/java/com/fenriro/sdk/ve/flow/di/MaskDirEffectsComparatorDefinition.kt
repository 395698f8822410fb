package com.fenriro.sdk.ve.flow.di

import java.io.File
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Orders the mask effects found in a folder by their folder names.
 */
internal object MaskDirEffectsComparatorDefinition : (Scope, ParametersHolder) -> Comparator<*> {
    override fun invoke(scope: Scope, it: ParametersHolder): Comparator<*> =
        compareBy<File> { file -> file.name }
}
