package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.ui.CameraViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * The camera screen hands in the picture-in-picture source and its extras, in this order. The
 * gallery ("mediaDataProvider") and the music picker ("musicTrackProvider") are the host's
 * content providers, where it binds them.
 */
internal object CameraViewModelDefinition : (Scope, ParametersHolder) -> CameraViewModel {
    override fun invoke(scope: Scope, it: ParametersHolder): CameraViewModel =
        CameraViewModel(
            pictureInPictureParams = it.get(),
            extras = it.get(),
            cameraSdkManagerProvider = scope.get(),
            cameraConfig = scope.get(),
            cameraSessionHelper = scope.get(),
            arEffectHandler = scope.get(),
            checkableThumbsHolder = scope.get(),
            imageToVideoMaker = scope.get(),
            videoValidator = scope.get(named("videoDataValidator")),
            imageValidator = scope.get(named("imageDataValidator")),
            trackDataValidator = scope.get(),
            confirmationDialogProvider = scope.get(),
            resetDialogProvider = scope.get(),
            timerActionProvider = scope.get(),
            timerStateProvider = scope.get(),
            pictureInPictureProvider = scope.get(),
            mediaDataProvider = scope.getOrNull(named("mediaDataProvider")),
            musicTrackProvider = scope.getOrNull(named("musicTrackProvider"))
        )
}
