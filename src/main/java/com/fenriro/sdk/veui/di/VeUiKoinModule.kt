package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.data.InternalEditorSessionHelper
import com.fenriro.sdk.veui.domain.TimelineViewProvider
import com.fenriro.sdk.veui.ui.autocut.AutoCutViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The editor's bindings. The helpers are shared, so that the editor's view models and the
 * helpers that they hand on work with one player, one timeline and one set of effects.
 */
internal val veUiKoinModule = module {
    viewModel { VideoEditingViewModelDefinition(this, it) }
    viewModel { CaptionsViewModelDefinition(this, it) }
    viewModel { EditingPreviewViewModelDefinition(this, it) }
    viewModel {
        AutoCutViewModel(
            application = androidApplication(),
            videoPlayerProvider = get(),
            mediaResolutionProvider = get(),
            mediaSizeResolver = get(),
            effectsRepository = get(),
            autoCutThemesRepository = get(),
            sessionHelper = get(),
            aspectRatioProvider = get(),
            editorSessionHelper = get(),
            editorEffects = get(),
            confirmationDialogProvider = get()
        )
    }
    single { AdjustTrackHelperFactory(this, it) }
    single { AudioVolumeEditorHelperDefinition(this, it) }
    single { ExportHelperFactory(this, it) }
    single { TextHelperDefinition(this, it) }
    single { ThumbsHelperFactory(this, it) }
    single { TimelineEffectsCalculationHelperDefinition(this, it) }
    single { TimelineEffectsHelperFactory(this, it) }
    single { VideoPlayerHelperFactory(this, it) }
    single { VideoTimelineHelperDefinition(this, it) }
    single { VideoVolumeEditorHelperDefinition(this, it) }
    single { VoiceRecorderHelperFactory(this, it) }
    // VideoEditingFragment asks for the effects row's views under this name.
    single<TimelineViewProvider>(named("videoEditingEffectTimelineViewProvider")) {
        TimelineViewProviderFactory(this, it)
    }
    single<EditorSessionHelper> {
        InternalEditorSessionHelper(
            storageProviderFactory = get(),
            mediaFileNameHelper = get(),
            objectToFileManager = get(),
            imageLoader = get { parametersOf(androidContext()) },
            mediaSizeResolver = get(),
            mediaResolutionProvider = get(),
            audioTrackHolder = inject(),
            uriHelper = get(),
            context = androidContext(),
            musicDataExtractor = get(),
            musicPlaybackParams = get(),
            repeatedAudioMaker = get(),
            draftManager = get(),
            aspectRatioProvider = get()
        )
    }
}
