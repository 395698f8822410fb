/*
 * Creates ImageToVideoMaker around the Android context that Koin holds; without androidContext()
 * set at Koin startup, resolving this definition throws.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.domain.ImageToVideoMaker
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ImageToVideoMakerDefinition : (Scope, ParametersHolder) -> ImageToVideoMaker {
    override fun invoke(scope: Scope, it: ParametersHolder): ImageToVideoMaker =
        ImageToVideoMaker(scope.androidContext())
}
