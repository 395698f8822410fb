/*
 * Assembles the VideoEditingViewModel for Koin by resolving its collaborators from the scope as
 * the constructor is called. Most are looked up by type alone, three use string qualifiers to pick
 * a specific binding, and the application comes from Koin's Android context.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.ui.editing.VideoEditingViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object VideoEditingViewModelDefinition : Definition<VideoEditingViewModel> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): VideoEditingViewModel {
        return VideoEditingViewModel(
            mediaResolutionProvider = scope.get(),
            mediaSizeResolver = scope.get(),
            confirmationDialogProvider = scope.get(),
            application = scope.androidApplication(),
            editorConfig = scope.get(),
            thumbAspectProvider = scope.get(),
            aspectsProvider = scope.get(),
            timelineDurationFormatter = scope.get(named("timelineDurationFormatter")),
            videoPlayerHelper = scope.get(),
            exportHelper = scope.get(),
            thumbsHelper = scope.get(),
            videoTimelineHelper = scope.get(),
            mediaContentProvider = scope.get(named("mediaDataProvider")) {
                // Forwards an empty parameter list to the mediaDataProvider definition, so that
                // definition gets no values from this view model's caller.
                parametersOf()
            },
            videoVolumeEditorHelper = scope.get(),
            timelineEffectsHelper = scope.get(),
            textHelper = scope.get(),
            musicTrackProvider = scope.get(named("musicTrackProvider")),
            trackDataValidator = scope.get(),
            audioVolumeEditorHelper = scope.get(),
            adjustTrackHelper = scope.get(),
            captionsProcess = scope.get(),
            sessionHelper = scope.get(),
            voiceRecorderHelper = scope.get(),
            timelineEffectsCalculationHelper = scope.get(),
        )
    }
}
