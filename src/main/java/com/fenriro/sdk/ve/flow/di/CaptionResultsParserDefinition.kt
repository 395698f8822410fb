/*
 * Koin definition that creates a CaptionResultsParser with no arguments; it depends on nothing
 * else in the scope and ignores parameters.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.veui.data.captions.CaptionResultsParser
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CaptionResultsParserDefinition : (Scope, ParametersHolder) -> CaptionResultsParser {
    override fun invoke(scope: Scope, it: ParametersHolder): CaptionResultsParser =
        CaptionResultsParser()
}
