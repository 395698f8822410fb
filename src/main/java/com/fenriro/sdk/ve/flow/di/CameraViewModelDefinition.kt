package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.ui.CameraViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The camera screen hands in the picture-in-picture source and its extras, in this order.
 */
internal object CameraViewModelDefinition : (Scope, ParametersHolder) -> CameraViewModel {
    override fun invoke(scope: Scope, it: ParametersHolder): CameraViewModel =
        CameraViewModel(pictureInPictureParams = it.get(), extras = it.get())
}
