/*
 * Builds MediaDataGalleryValidationWrapper from the video and image validators bound under the
 * names "videoDataValidator" and "imageDataValidator", the same two names
 * CameraViewModelDefinition uses; renaming a binding means changing every such lookup.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.data.MediaDataGalleryValidationWrapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object MediaDataGalleryValidationWrapperDefinition : (Scope, ParametersHolder) -> MediaDataGalleryValidationWrapper {
    override fun invoke(scope: Scope, it: ParametersHolder): MediaDataGalleryValidationWrapper =
        MediaDataGalleryValidationWrapper(
            videoDataValidator = scope.get(named("videoDataValidator")),
            imageDataValidator = scope.get(named("imageDataValidator"))
        )
}
