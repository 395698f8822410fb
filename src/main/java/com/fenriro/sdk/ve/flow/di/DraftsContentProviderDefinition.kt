package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.ui.ContentFeatureProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The drafts picker; this version holds no drafts screen.
 */
internal object DraftsContentProviderDefinition : (Scope, ParametersHolder) -> ContentFeatureProvider<*, *> {
    override fun invoke(scope: Scope, it: ParametersHolder): ContentFeatureProvider<*, *> =
        TODO("no drafts screen in this version")
}
