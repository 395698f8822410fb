package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.data.OrderProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * No effect names are put first: the effects keep the order they come in.
 */
internal object MaskOrderProviderDefinition : (Scope, ParametersHolder) -> OrderProvider {
    override fun invoke(scope: Scope, it: ParametersHolder): OrderProvider =
        OrderProvider { emptyList() }
}
