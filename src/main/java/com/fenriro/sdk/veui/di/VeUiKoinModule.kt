/*
 * Declares the Koin module for the editor UI. Entries declared with viewModel are created per
 * owner, while each single is one instance per Koin application, built on first request. Most
 * entries hand the scope and lookup parameters to a definition object or factory, where the
 * construction details live. Some bindings are registered under an interface or under a name
 * rather than under their own class.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.data.MusicPlaybackParams
import com.fenriro.sdk.core.data.TrackDataValidator
import com.fenriro.sdk.core.domain.DraftConfig
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import com.fenriro.sdk.core.ui.alert.ConfirmationDialogProvider
import com.fenriro.sdk.playback.VideoPlayerProvider
import com.fenriro.sdk.veui.data.EditorConfig
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.data.ExportParamsHolder
import com.fenriro.sdk.veui.data.GalleryContentProvider
import com.fenriro.sdk.veui.data.InternalEditorSessionHelper
import com.fenriro.sdk.veui.data.StickerLoader
import com.fenriro.sdk.veui.data.VoiceRecorder
import com.fenriro.sdk.effects.ve.transitions.stretchleft.AutoCutStretchLeftTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.stretchright.AutoCutStretchRightTransitionDrawable
import com.fenriro.sdk.ve.data.autocut.AutoCutThemesRepository.Companion.TRANSITION_MS
import com.fenriro.sdk.veui.domain.EditorEffects
import com.fenriro.sdk.veui.domain.EffectDrawableProvider
import com.fenriro.sdk.veui.domain.EffectsRepository
import com.fenriro.sdk.veui.domain.RepeatedAudioMaker
import com.fenriro.sdk.veui.domain.ThumbAspectProvider
import com.fenriro.sdk.veui.domain.TimelineViewProvider
import com.fenriro.sdk.veui.session.EditorSessionProvider
import com.fenriro.sdk.veui.ui.TextOnVideoColorProvider
import com.fenriro.sdk.veui.ui.TextOnVideoTypefaceProvider
import com.fenriro.sdk.veui.ui.sticker.EditorStickersViewModel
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
    // Each of these passes the scope and the lookup's parameters on, so a caller's parametersOf
    // values reach the definition.
    viewModel { VideoEditingViewModelDefinition(this, it) }
    viewModel { EditingPreviewViewModelDefinition(this, it) }
    viewModel { AutoCutViewModelDefinition(this, it) }
    viewModel { EditorStickersViewModel(get()) }
    viewModel { CaptionsViewModelDefinition(this, it) }
    // Because these are singles, only the first lookup's parameters shape the shared instance;
    // later lookups get that same instance unchanged.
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
    // Bound only as the EditorSessionHelper interface, so a lookup by the concrete class does not
    // find it.
    single<EditorSessionHelper> {
        // The image loader receives the Android context as its lookup parameter. audioTrackHolder
        // uses inject, which hands over a lazy reference that resolves on first use rather than
        // during construction.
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
    // Requested by the editor and registered nowhere else; the host's module may replace the
    // settings (EditorConfig, DraftConfig).
    single { EditorConfig() }
    single { DraftConfig.DISABLED }
    single { EditorSessionProvider(get()) }
    single { ExportParamsHolder() }
    single { EffectsRepository() }
    // Both the player provider and the voice recorder are built with the context that Koin
    // supplies.
    single { VideoPlayerProvider(androidContext()) }
    single { StickerLoader() }
    single { ConfirmationDialogProvider() }
    single { ThumbAspectProvider() }
    single { TrackDataValidator(get()) }
    single { TextOnVideoTypefaceProvider() }
    single { TextOnVideoColorProvider() }
    single { MusicPlaybackParams() }
    single { RepeatedAudioMaker() }
    single { VoiceRecorder(androidContext()) }
    // Both AutoCut transitions get TRANSITION_MS converted to seconds, so a TRANSITION_MS of 500
    // gives 0.5f. Each provider makes a new drawable on every call. No visual AutoCut effects are
    // offered.
    single {
        EditorEffects(
            autoCutVisual = emptyList(),
            autoCutTransitions = listOf(
                EffectDrawableProvider { AutoCutStretchLeftTransitionDrawable(TRANSITION_MS / 1000f) },
                EffectDrawableProvider { AutoCutStretchRightTransitionDrawable(TRANSITION_MS / 1000f) }
            )
        )
    }
    // Registered under the name mediaDataProvider, so lookups must use that qualifier; a plain
    // type lookup does not match it.
    single<ContentFeatureProvider<*, *>>(named("mediaDataProvider")) { GalleryContentProvider() }
    // The views of the editor's effects row (VideoEditingFragment's timeline).
    single<TimelineViewProvider>(named("videoEditingEffectTimelineViewProvider")) { TimelineViewProviderFactory(this, it) }
}
