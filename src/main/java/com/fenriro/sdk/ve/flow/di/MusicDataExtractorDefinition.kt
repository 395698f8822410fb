/*
 * Creates MusicDataExtractor with the Android context held by Koin; the definition throws on
 * resolution if Koin was started without an Android context.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.domain.MusicDataExtractor
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MusicDataExtractorDefinition : (Scope, ParametersHolder) -> MusicDataExtractor {
    override fun invoke(scope: Scope, it: ParametersHolder): MusicDataExtractor =
        MusicDataExtractor(scope.androidContext())
}
