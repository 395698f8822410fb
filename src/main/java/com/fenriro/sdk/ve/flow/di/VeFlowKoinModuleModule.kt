// The module DSL is expanded by hand here, so Koin's internal registration members are used directly.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenriro.sdk.ve.flow.di

import com.fenriro.android.sdk.camera.CameraSdkManagerProvider
import com.fenriro.android.sdk.ve.timeline.blur.BlurEffectEditorViewModel
import com.fenriro.android.sdk.ve.timeline.blur.data.BlurEditorActionProvider
import com.fenriro.android.sdk.ve.timeline.music.EditMusicPlayer
import com.fenriro.android.sdk.ve.timeline.music.MusicEditorViewModel
import com.fenriro.android.sdk.ve.timeline.music.data.EqualizerEffectsHandler
import com.fenriro.android.sdk.ve.timeline.music.data.MusicEditorActionProvider
import com.fenriro.android.sdk.ve.timeline.music.data.MusicEditorConfig
import com.fenriro.android.sdk.ve.timeline.`object`.ObjectEffectEditorViewModel
import com.fenriro.android.sdk.ve.timeline.`object`.ObjectEditorActionProvider
import com.fenriro.android.sdk.ve.timeline.`object`.ObjectEditorConfig
import com.fenriro.sdk.arcloud.data.source.remote.NetworkExceptionProvider
import com.fenriro.sdk.cameraui.data.CameraAREffectHandler
import com.fenriro.sdk.cameraui.data.CameraConfig
import com.fenriro.sdk.cameraui.data.CameraExposureAnimationProvider
import com.fenriro.sdk.cameraui.data.CameraFacingManager
import com.fenriro.sdk.cameraui.data.CameraPreference
import com.fenriro.sdk.cameraui.data.CameraRecordingAnimationProvider
import com.fenriro.sdk.cameraui.data.CameraRecordingModesProvider
import com.fenriro.sdk.cameraui.data.CameraSessionHelper
import com.fenriro.sdk.cameraui.data.CameraTimerActionProvider
import com.fenriro.sdk.cameraui.data.CameraTimerAnimationProvider
import com.fenriro.sdk.cameraui.data.CameraTimerStateProvider
import com.fenriro.sdk.cameraui.data.CameraTimerUpdateProvider
import com.fenriro.sdk.cameraui.data.CheckableThumbsHolder
import com.fenriro.sdk.cameraui.data.PipLayoutProvider
import com.fenriro.sdk.cameraui.data.SlideshowVideoDurationProvider
import com.fenriro.sdk.cameraui.domain.CameraMuteMicConfig
import com.fenriro.sdk.cameraui.session.CameraSessionProvider
import com.fenriro.sdk.cameraui.ui.CameraViewModel
import com.fenriro.sdk.cameraui.ui.alert.ResetDialogProvider
import com.fenriro.sdk.core.EditorUtilityManager
import com.fenriro.sdk.core.analytics.ExternalSdkAnalyticsDispatcher
import com.fenriro.sdk.core.analytics.ExternalSdkAnalyticsReceiver
import com.fenriro.sdk.core.analytics.InternalSdkAnalytics
import com.fenriro.sdk.core.data.AnimationProvider
import com.fenriro.sdk.core.data.AudioTrackHolder
import com.fenriro.sdk.core.data.BitmapLoader
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.data.DraftsHelper
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.data.EnabledEffectsProvider
import com.fenriro.sdk.core.data.MediaDataGalleryValidationWrapper
import com.fenriro.sdk.core.data.OrderProvider
import com.fenriro.sdk.core.data.SessionExportManager
import com.fenriro.sdk.core.data.StorageProviderFactory
import com.fenriro.sdk.core.data.TextOnMaskHandler
import com.fenriro.sdk.core.domain.ActionHandler
import com.fenriro.sdk.core.domain.EffectPlayerActionDataManager
import com.fenriro.sdk.core.domain.ImageToVideoMaker
import com.fenriro.sdk.core.domain.MediaNavigationProcessor
import com.fenriro.sdk.core.domain.MusicDataExtractor
import com.fenriro.sdk.core.pip.PictureInPictureProvider
import com.fenriro.sdk.core.render.TextRenderManager
import com.fenriro.sdk.core.render.text.TextStyles
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import com.fenriro.sdk.export.data.ExportBundleProvider
import com.fenriro.sdk.export.data.ExportSessionHelper
import com.fenriro.sdk.ve.flow.ExportResultHandler
import com.fenriro.sdk.ve.flow.ExternalDraftInterceptor
import com.fenriro.sdk.ve.flow.VideoCreationViewModel
import com.fenriro.sdk.ve.flow.mediacontent.MediaContentObserver
import com.fenriro.sdk.ve.flow.session.SessionManager
import com.fenriro.sdk.ve.flow.session.serializer.SessionExportManagerType
import com.fenriro.sdk.veui.data.EditorAREffectHandler
import com.fenriro.sdk.veui.data.MusicEditorLauncher
import com.fenriro.sdk.veui.data.ObjectEffectEditorFeatureProvider
import com.fenriro.sdk.veui.data.captions.CaptionResultsParser
import com.fenriro.sdk.veui.data.captions.CaptionsProcess
import com.fenriro.sdk.veui.data.captions.CaptionsProcessor
import com.fenriro.sdk.veui.data.captions.CaptionsUtils
import com.fenriro.sdk.veui.domain.TimelineViewProvider
import com.fenriro.sdk.veui.ui.sharing.SharingActionHandler

import java.util.Comparator

import kotlinx.coroutines.Job

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.registry.ScopeRegistry

/**
 * Fills a Koin Module with the video-editor flow's bindings, one fixed block per type, all placed
 * in the root scope. Each block wraps a definition object in a BeanDefinition, pairs it with
 * SingleInstanceFactory for one shared instance or FactoryInstanceFactory for a fresh instance per
 * lookup, and indexes it by type plus optional name. Singletons are also queued for eager creation
 * when the module's createdAtStart flag is set, but DraftManager and the analyticsInitializer Job
 * are queued whatever that flag says. As a Function1<Module, Unit>, the object can be passed
 * wherever a Module.() -> Unit declaration is accepted.
 */
@OptIn(KoinInternalApi::class)
internal object VeFlowKoinModuleModule : Function1<Module, Unit> {
  /**
   * Works on the passed module in place. Registration order does not decide construction order:
   * Koin resolves dependencies inside the definition objects when an instance is first built, and
   * by then every mapping below exists. A definition can therefore depend on a type registered
   * further down. The one exception is eager singletons, which are built at startup, but even they
   * are built only after all of this has run.
   */
  override fun invoke(module: Module) {
    // The BeanDefinition arguments are, in order: the root scope qualifier, so the bean is visible
    // from the global scope; the primary type that lookups use; a null qualifier, making this the
    // unnamed binding for the type; the definition object Koin calls to build the instance; the
    // kind; and an empty list of secondary types, so it can be fetched only as
    // NetworkExceptionProvider. SingleInstanceFactory keeps the first instance it builds and
    // returns it on every later lookup.
    val networkExceptionProviderFactory = SingleInstanceFactory(
        BeanDefinition<NetworkExceptionProvider>(ScopeRegistry.rootScopeQualifier,
        NetworkExceptionProvider::class, null, NetworkExceptionProviderDefinition, Kind.Singleton,
        emptyList()))
    // Stores the factory in the module's mapping table under a key built from the primary type,
    // the qualifier and the scope qualifier. Without this call the definition exists, but no
    // lookup can reach it.
    module.indexPrimaryType(networkExceptionProviderFactory)
    // _createdAtStart is the module-wide flag fixed when the Module was constructed. When it is
    // false, this singleton is built lazily on its first lookup.
    if (module._createdAtStart) {
      // Adds the factory to the module's eager set, which Koin instantiates when it creates eager
      // instances at startup. Any dependencies the definition resolves are therefore built at that
      // point too.
      module.prepareForCreationAtStart(networkExceptionProviderFactory)
    }
    // KoinDefinition pairs the module with the factory. It is the handle that options such as
    // extra bound types would be chained onto; nothing is chained here, so the definition keeps
    // its empty secondary-type list and the wrapper is simply dropped.
    KoinDefinition(module, networkExceptionProviderFactory)
    // Every block below repeats the same sequence: build, index, optionally mark eager, wrap. When
    // changing a type's lifetime, the factory class and the Kind argument must be changed together
    // so they stay in agreement.
    val mediaContentObserverFactory = SingleInstanceFactory(
        BeanDefinition<MediaContentObserver>(ScopeRegistry.rootScopeQualifier,
        MediaContentObserver::class, null, MediaContentObserverDefinition, Kind.Singleton,
        emptyList()))
    module.indexPrimaryType(mediaContentObserverFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(mediaContentObserverFactory)
    }
    KoinDefinition(module, mediaContentObserverFactory)
    // One ExportBundleProvider instance is shared by all callers for the life of the Koin context,
    // so any state it holds carries over between uses.
    val exportBundleProviderFactory = SingleInstanceFactory(
        BeanDefinition<ExportBundleProvider>(ScopeRegistry.rootScopeQualifier,
        ExportBundleProvider::class, null, ExportBundleProviderDefinition, Kind.Singleton,
        emptyList()))
    module.indexPrimaryType(exportBundleProviderFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(exportBundleProviderFactory)
    }
    KoinDefinition(module, exportBundleProviderFactory)
    // ExportSessionHelper is a singleton as well. A caller that needs isolated state cannot get a
    // second instance through this binding.
    val exportSessionHelperFactory = SingleInstanceFactory(
        BeanDefinition<ExportSessionHelper>(ScopeRegistry.rootScopeQualifier,
        ExportSessionHelper::class, null, ExportSessionHelperDefinition, Kind.Singleton,
        emptyList()))
    module.indexPrimaryType(exportSessionHelperFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(exportSessionHelperFactory)
    }
    KoinDefinition(module, exportSessionHelperFactory)
    // CameraSdkManagerProvider is keyed only by its class with no name, so a plain
    // get<CameraSdkManagerProvider>() resolves it.
    val cameraSdkManagerProviderFactory = SingleInstanceFactory(
        BeanDefinition<CameraSdkManagerProvider>(ScopeRegistry.rootScopeQualifier,
        CameraSdkManagerProvider::class, null, CameraSdkManagerProviderDefinition, Kind.Singleton,
        emptyList()))
    module.indexPrimaryType(cameraSdkManagerProviderFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(cameraSdkManagerProviderFactory)
    }
    KoinDefinition(module, cameraSdkManagerProviderFactory)
    // ExportResultHandler and ExternalDraftInterceptor, registered next, are both unnamed
    // root-scope singletons, so each resolves to one shared object.
    val exportResultHandlerFactory = SingleInstanceFactory(
        BeanDefinition<ExportResultHandler>(ScopeRegistry.rootScopeQualifier,
        ExportResultHandler::class, null, ExportResultHandlerDefinition, Kind.Singleton,
        emptyList()))
    module.indexPrimaryType(exportResultHandlerFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(exportResultHandlerFactory)
    }
    KoinDefinition(module, exportResultHandlerFactory)
    val externalDraftInterceptorFactory = SingleInstanceFactory(
        BeanDefinition<ExternalDraftInterceptor>(ScopeRegistry.rootScopeQualifier,
        ExternalDraftInterceptor::class, null, ExternalDraftInterceptorDefinition, Kind.Singleton,
        emptyList()))
    module.indexPrimaryType(externalDraftInterceptorFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(externalDraftInterceptorFactory)
    }
    KoinDefinition(module, externalDraftInterceptorFactory)
    // PictureInPictureProvider follows the same pattern: it is built once, eagerly only when the
    // module flag is set, and reused after that.
    val pictureInPictureProviderFactory = SingleInstanceFactory(
        BeanDefinition<PictureInPictureProvider>(ScopeRegistry.rootScopeQualifier,
        PictureInPictureProvider::class, null, PictureInPictureProviderDefinition, Kind.Singleton,
        emptyList()))
    module.indexPrimaryType(pictureInPictureProviderFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(pictureInPictureProviderFactory)
    }
    KoinDefinition(module, pictureInPictureProviderFactory)
    // EditorUtilityManager is a shared singleton. Whatever its definition resolves is fixed at the
    // moment of the first lookup.
    val editorUtilityManagerFactory = SingleInstanceFactory(
        BeanDefinition<EditorUtilityManager>(ScopeRegistry.rootScopeQualifier,
        EditorUtilityManager::class, null, EditorUtilityManagerDefinition, Kind.Singleton,
        emptyList()))
    module.indexPrimaryType(editorUtilityManagerFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(editorUtilityManagerFactory)
    }
    KoinDefinition(module, editorUtilityManagerFactory)
    // OrderProvider is bound only under names in this module; no unnamed OrderProvider is
    // registered here. Callers must therefore pass named(...) with the exact string, for example
    // "colorFilterOrderProvider", to get this instance.
    val colorFilterOrderProviderFactory = SingleInstanceFactory(
        BeanDefinition<OrderProvider>(ScopeRegistry.rootScopeQualifier, OrderProvider::class,
        named("colorFilterOrderProvider"), ColorFilterOrderProviderDefinition, Kind.Singleton,
        emptyList()))
    // Because the index key includes the qualifier, this definition and the three OrderProvider
    // definitions that follow sit under separate keys and do not overwrite one another.
    module.indexPrimaryType(colorFilterOrderProviderFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(colorFilterOrderProviderFactory)
    }
    KoinDefinition(module, colorFilterOrderProviderFactory)
    // Qualifier strings are matched literally. If "maskOrderProvider" is renamed here but not at
    // the lookup site, that lookup no longer finds a definition.
    val maskOrderProviderFactory = SingleInstanceFactory(
        BeanDefinition<OrderProvider>(ScopeRegistry.rootScopeQualifier, OrderProvider::class,
        named("maskOrderProvider"), MaskOrderProviderDefinition, Kind.Singleton, emptyList()))
    module.indexPrimaryType(maskOrderProviderFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(maskOrderProviderFactory)
    }
    KoinDefinition(module, maskOrderProviderFactory)
    // The effects and transitions orderings are also separate named singletons. Each name yields
    // its own OrderProvider instance, built by its own definition object.
    val fxEffectsOrderProviderFactory = SingleInstanceFactory(
        BeanDefinition<OrderProvider>(ScopeRegistry.rootScopeQualifier, OrderProvider::class,
        named("fxEffectsOrderProvider"), FxEffectsOrderProviderDefinition, Kind.Singleton,
        emptyList()))
    module.indexPrimaryType(fxEffectsOrderProviderFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(fxEffectsOrderProviderFactory)
    }
    KoinDefinition(module, fxEffectsOrderProviderFactory)
    val transitionEffectsOrderProviderFactory = SingleInstanceFactory(
        BeanDefinition<OrderProvider>(ScopeRegistry.rootScopeQualifier, OrderProvider::class,
        named("transitionEffectsOrderProvider"), TransitionEffectsOrderProviderDefinition,
        Kind.Singleton, emptyList()))
    module.indexPrimaryType(transitionEffectsOrderProviderFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(transitionEffectsOrderProviderFactory)
    }
    KoinDefinition(module, transitionEffectsOrderProviderFactory)
    // EnabledEffectsProvider is registered only under the name "fxEffectsProvider" in this module,
    // so an unnamed lookup of that type has nothing here to match.
    val fxEffectsProviderFactory = SingleInstanceFactory(
        BeanDefinition<EnabledEffectsProvider>(ScopeRegistry.rootScopeQualifier,
        EnabledEffectsProvider::class, named("fxEffectsProvider"), FxEffectsProviderDefinition,
        Kind.Singleton, emptyList()))
    module.indexPrimaryType(fxEffectsProviderFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(fxEffectsProviderFactory)
    }
    KoinDefinition(module, fxEffectsProviderFactory)
    // FactoryInstanceFactory runs the definition on every resolution and keeps no instance. Two
    // lookups of ActionHandler therefore return two distinct objects.
    val actionHandlerFactory = FactoryInstanceFactory(
        BeanDefinition<ActionHandler>(ScopeRegistry.rootScopeQualifier, ActionHandler::class, null,
        ActionHandlerDefinition, Kind.Factory, emptyList()))
    // Factory blocks skip the createdAtStart branch: there is no single instance to build ahead of
    // time, so only Kind.Singleton blocks are ever queued as eager.
    module.indexPrimaryType(actionHandlerFactory)
    KoinDefinition(module, actionHandlerFactory)
    // VideoCreationViewModel is a plain factory binding. Each resolution returns a new instance,
    // and Koin keeps no reference to it afterwards.
    val videoCreationViewModelFactory = FactoryInstanceFactory(
        BeanDefinition<VideoCreationViewModel>(ScopeRegistry.rootScopeQualifier,
        VideoCreationViewModel::class, null, VideoCreationViewModelDefinition, Kind.Factory,
        emptyList()))
    module.indexPrimaryType(videoCreationViewModelFactory)
    KoinDefinition(module, videoCreationViewModelFactory)
    // CameraViewModel is a plain factory in the same way, so callers that resolve it separately do
    // not share one view model.
    val cameraViewModelFactory = FactoryInstanceFactory(
        BeanDefinition<CameraViewModel>(ScopeRegistry.rootScopeQualifier, CameraViewModel::class,
        null, CameraViewModelDefinition, Kind.Factory, emptyList()))
    module.indexPrimaryType(cameraViewModelFactory)
    KoinDefinition(module, cameraViewModelFactory)
    // MediaNavigationProcessor is a singleton, so every screen that resolves it works against the
    // same instance.
    val mediaNavigationProcessorFactory = SingleInstanceFactory(
        BeanDefinition<MediaNavigationProcessor>(ScopeRegistry.rootScopeQualifier,
        MediaNavigationProcessor::class, null, MediaNavigationProcessorDefinition, Kind.Singleton,
        emptyList()))
    module.indexPrimaryType(mediaNavigationProcessorFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(mediaNavigationProcessorFactory)
    }
    KoinDefinition(module, mediaNavigationProcessorFactory)
    // CameraMuteMicConfig is rebuilt on each lookup. Each caller therefore gets the definition's
    // result at that moment, not a value frozen at the first use.
    val cameraMuteMicConfigFactory = FactoryInstanceFactory(
        BeanDefinition<CameraMuteMicConfig>(ScopeRegistry.rootScopeQualifier,
        CameraMuteMicConfig::class, null, CameraMuteMicConfigDefinition, Kind.Factory,
        emptyList()))
    module.indexPrimaryType(cameraMuteMicConfigFactory)
    KoinDefinition(module, cameraMuteMicConfigFactory)
    // CheckableThumbsHolder is a factory, so each caller gets its own holder rather than a shared
    // one.
    val checkableThumbsHolderFactory = FactoryInstanceFactory(
        BeanDefinition<CheckableThumbsHolder>(ScopeRegistry.rootScopeQualifier,
        CheckableThumbsHolder::class, null, CheckableThumbsHolderDefinition, Kind.Factory,
        emptyList()))
    module.indexPrimaryType(checkableThumbsHolderFactory)
    KoinDefinition(module, checkableThumbsHolderFactory)
    // DurationFormatter is bound under seven names in this module: five as factories and two as
    // singletons ("musicTrimmerDurationFormatter" and "timelineDurationFormatter"). The name picks
    // both the formatting the definition sets up and whether the object is shared.
    val handsFreeTimelineDurationFormatterFactory = FactoryInstanceFactory(
        BeanDefinition<DurationFormatter>(ScopeRegistry.rootScopeQualifier,
        DurationFormatter::class, named("handsFreeTimelineDurationFormatter"),
        HandsFreeTimelineDurationFormatterDefinition, Kind.Factory, emptyList()))
    module.indexPrimaryType(handsFreeTimelineDurationFormatterFactory)
    KoinDefinition(module, handsFreeTimelineDurationFormatterFactory)
    // The timer formatter gets a fresh instance per lookup, like the hands-free timeline formatter
    // above it.
    val handsFreeTimerDurationFormatterFactory = FactoryInstanceFactory(
        BeanDefinition<DurationFormatter>(ScopeRegistry.rootScopeQualifier,
        DurationFormatter::class, named("handsFreeTimerDurationFormatter"),
        HandsFreeTimerDurationFormatterDefinition, Kind.Factory, emptyList()))
    module.indexPrimaryType(handsFreeTimerDurationFormatterFactory)
    KoinDefinition(module, handsFreeTimerDurationFormatterFactory)
    // The name "videoTimeIntervalFormatter" is its own key, so it never collides with the other
    // DurationFormatter names even though the class is the same.
    val videoTimeIntervalFormatterFactory = FactoryInstanceFactory(
        BeanDefinition<DurationFormatter>(ScopeRegistry.rootScopeQualifier,
        DurationFormatter::class, named("videoTimeIntervalFormatter"),
        VideoTimeIntervalFormatterDefinition, Kind.Factory, emptyList()))
    module.indexPrimaryType(videoTimeIntervalFormatterFactory)
    KoinDefinition(module, videoTimeIntervalFormatterFactory)
    // The camera timeline formatter is also a factory; swapping it to a singleton would mean one
    // shared formatter for all camera callers.
    val cameraTimelineDurationFormatterFactory = FactoryInstanceFactory(
        BeanDefinition<DurationFormatter>(ScopeRegistry.rootScopeQualifier,
        DurationFormatter::class, named("cameraTimelineDurationFormatter"),
        CameraTimelineDurationFormatterDefinition, Kind.Factory, emptyList()))
    module.indexPrimaryType(cameraTimelineDurationFormatterFactory)
    KoinDefinition(module, cameraTimelineDurationFormatterFactory)
    // Unlike most neighbouring formatters, this one is a singleton: everyone who asks for
    // "musicTrimmerDurationFormatter" receives the same instance.
    val musicTrimmerDurationFormatterFactory = SingleInstanceFactory(
        BeanDefinition<DurationFormatter>(ScopeRegistry.rootScopeQualifier,
        DurationFormatter::class, named("musicTrimmerDurationFormatter"),
        MusicTrimmerDurationFormatterDefinition, Kind.Singleton, emptyList()))
    module.indexPrimaryType(musicTrimmerDurationFormatterFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(musicTrimmerDurationFormatterFactory)
    }
    KoinDefinition(module, musicTrimmerDurationFormatterFactory)
    // The audio formatter is a per-lookup factory, so it is never queued for eager creation.
    val audioDurationFormatterFactory = FactoryInstanceFactory(
        BeanDefinition<DurationFormatter>(ScopeRegistry.rootScopeQualifier,
        DurationFormatter::class, named("audioDurationFormatter"),
        AudioDurationFormatterDefinition, Kind.Factory, emptyList()))
    module.indexPrimaryType(audioDurationFormatterFactory)
    KoinDefinition(module, audioDurationFormatterFactory)
    // "timelineDurationFormatter" is the second shared DurationFormatter. Eager creation for it
    // depends only on the module flag.
    val timelineDurationFormatterFactory = SingleInstanceFactory(
        BeanDefinition<DurationFormatter>(ScopeRegistry.rootScopeQualifier,
        DurationFormatter::class, named("timelineDurationFormatter"),
        TimelineDurationFormatterDefinition, Kind.Singleton, emptyList()))
    module.indexPrimaryType(timelineDurationFormatterFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(timelineDurationFormatterFactory)
    }
    KoinDefinition(module, timelineDurationFormatterFactory)
    // PipLayoutProvider is a shared singleton, unnamed, resolved by its class alone.
    val pipLayoutProviderFactory = SingleInstanceFactory(
        BeanDefinition<PipLayoutProvider>(ScopeRegistry.rootScopeQualifier,
        PipLayoutProvider::class, null, PipLayoutProviderDefinition, Kind.Singleton, emptyList()))
    module.indexPrimaryType(pipLayoutProviderFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(pipLayoutProviderFactory)
    }
    KoinDefinition(module, pipLayoutProviderFactory)
    // The music, object and blur editor view models that follow are all factories, so each editor
    // screen that resolves one receives a new instance.
    val musicEditorViewModelFactory = FactoryInstanceFactory(
        BeanDefinition<MusicEditorViewModel>(ScopeRegistry.rootScopeQualifier,
        MusicEditorViewModel::class, null, MusicEditorViewModelDefinition, Kind.Factory,
        emptyList()))
    module.indexPrimaryType(musicEditorViewModelFactory)
    KoinDefinition(module, musicEditorViewModelFactory)
    val objectEffectEditorViewModelFactory = FactoryInstanceFactory(
        BeanDefinition<ObjectEffectEditorViewModel>(ScopeRegistry.rootScopeQualifier,
        ObjectEffectEditorViewModel::class, null, ObjectEffectEditorViewModelDefinition,
        Kind.Factory, emptyList()))
    module.indexPrimaryType(objectEffectEditorViewModelFactory)
    KoinDefinition(module, objectEffectEditorViewModelFactory)
    val blurEffectEditorViewModelFactory = FactoryInstanceFactory(
        BeanDefinition<BlurEffectEditorViewModel>(ScopeRegistry.rootScopeQualifier,
        BlurEffectEditorViewModel::class, null, BlurEffectEditorViewModelDefinition, Kind.Factory,
        emptyList()))
    module.indexPrimaryType(blurEffectEditorViewModelFactory)
    KoinDefinition(module, blurEffectEditorViewModelFactory)
    // The three editor action providers are factories too. Each resolution runs its definition
    // again, so they never share one instance.
    val objectEditorActionProviderFactory = FactoryInstanceFactory(
        BeanDefinition<ObjectEditorActionProvider>(ScopeRegistry.rootScopeQualifier,
        ObjectEditorActionProvider::class, null, ObjectEditorActionProviderDefinition,
        Kind.Factory, emptyList()))
    module.indexPrimaryType(objectEditorActionProviderFactory)
    KoinDefinition(module, objectEditorActionProviderFactory)
    val musicEditorActionProviderFactory = FactoryInstanceFactory(
        BeanDefinition<MusicEditorActionProvider>(ScopeRegistry.rootScopeQualifier,
        MusicEditorActionProvider::class, null, MusicEditorActionProviderDefinition, Kind.Factory,
        emptyList()))
    module.indexPrimaryType(musicEditorActionProviderFactory)
    KoinDefinition(module, musicEditorActionProviderFactory)
    val blurEditorActionProviderFactory = FactoryInstanceFactory(
        BeanDefinition<BlurEditorActionProvider>(ScopeRegistry.rootScopeQualifier,
        BlurEditorActionProvider::class, null, BlurEditorActionProviderDefinition, Kind.Factory,
        emptyList()))
    module.indexPrimaryType(blurEditorActionProviderFactory)
    KoinDefinition(module, blurEditorActionProviderFactory)
    // EditMusicPlayer is built per lookup. Koin holds no reference to factory instances, so
    // releasing any resources a player holds is the caller's job.
    val editMusicPlayerFactory = FactoryInstanceFactory(
        BeanDefinition<EditMusicPlayer>(ScopeRegistry.rootScopeQualifier, EditMusicPlayer::class,
        null, EditMusicPlayerDefinition, Kind.Factory, emptyList()))
    module.indexPrimaryType(editMusicPlayerFactory)
    KoinDefinition(module, editMusicPlayerFactory)
    // MusicDataExtractor is a factory, so each lookup builds a new extractor.
    val musicDataExtractorFactory = FactoryInstanceFactory(
        BeanDefinition<MusicDataExtractor>(ScopeRegistry.rootScopeQualifier,
        MusicDataExtractor::class, null, MusicDataExtractorDefinition, Kind.Factory, emptyList()))
    module.indexPrimaryType(musicDataExtractorFactory)
    KoinDefinition(module, musicDataExtractorFactory)
    // TimelineViewProvider is bound under two names, the music and object effect providers. Each
    // is a singleton, so each name has exactly one instance in the Koin context.
    val musicEffectTimelineViewProviderFactory = SingleInstanceFactory(
        BeanDefinition<TimelineViewProvider>(ScopeRegistry.rootScopeQualifier,
        TimelineViewProvider::class, named("musicEffectTimelineViewProvider"),
        MusicEffectTimelineViewProviderDefinition, Kind.Singleton, emptyList()))
    module.indexPrimaryType(musicEffectTimelineViewProviderFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(musicEffectTimelineViewProviderFactory)
    }
    KoinDefinition(module, musicEffectTimelineViewProviderFactory)
    // The object effect timeline provider shares its type with the music one; only the qualifier
    // string decides which of the two a lookup receives.
    val objectEffectTimelineViewProviderFactory = SingleInstanceFactory(
        BeanDefinition<TimelineViewProvider>(ScopeRegistry.rootScopeQualifier,
        TimelineViewProvider::class, named("objectEffectTimelineViewProvider"),
        ObjectEffectTimelineViewProviderDefinition, Kind.Singleton, emptyList()))
    module.indexPrimaryType(objectEffectTimelineViewProviderFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(objectEffectTimelineViewProviderFactory)
    }
    KoinDefinition(module, objectEffectTimelineViewProviderFactory)
    // TextOnMaskHandler is a shared singleton, registered without a name.
    val textOnMaskHandlerFactory = SingleInstanceFactory(
        BeanDefinition<TextOnMaskHandler>(ScopeRegistry.rootScopeQualifier,
        TextOnMaskHandler::class, null, TextOnMaskHandlerDefinition, Kind.Singleton, emptyList()))
    module.indexPrimaryType(textOnMaskHandlerFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(textOnMaskHandlerFactory)
    }
    KoinDefinition(module, textOnMaskHandlerFactory)
    // The recording and timer animation providers are factories, so each lookup builds a new
    // animation provider instead of reusing one.
    val cameraRecordingAnimationProviderFactory = FactoryInstanceFactory(
        BeanDefinition<CameraRecordingAnimationProvider>(ScopeRegistry.rootScopeQualifier,
        CameraRecordingAnimationProvider::class, null, CameraRecordingAnimationProviderDefinition,
        Kind.Factory, emptyList()))
    module.indexPrimaryType(cameraRecordingAnimationProviderFactory)
    KoinDefinition(module, cameraRecordingAnimationProviderFactory)
    val cameraTimerAnimationProviderFactory = FactoryInstanceFactory(
        BeanDefinition<CameraTimerAnimationProvider>(ScopeRegistry.rootScopeQualifier,
        CameraTimerAnimationProvider::class, null, CameraTimerAnimationProviderDefinition,
        Kind.Factory, emptyList()))
    module.indexPrimaryType(cameraTimerAnimationProviderFactory)
    KoinDefinition(module, cameraTimerAnimationProviderFactory)
    // CameraTimerActionProvider is a singleton, while the timer state and animation providers
    // around it are factories. The action provider is shared, and each timer state lookup builds
    // its own object.
    val cameraTimerActionProviderFactory = SingleInstanceFactory(
        BeanDefinition<CameraTimerActionProvider>(ScopeRegistry.rootScopeQualifier,
        CameraTimerActionProvider::class, null, CameraTimerActionProviderDefinition,
        Kind.Singleton, emptyList()))
    module.indexPrimaryType(cameraTimerActionProviderFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(cameraTimerActionProviderFactory)
    }
    KoinDefinition(module, cameraTimerActionProviderFactory)
    // CameraTimerStateProvider is per lookup: two resolutions give two independent state objects.
    val cameraTimerStateProviderFactory = FactoryInstanceFactory(
        BeanDefinition<CameraTimerStateProvider>(ScopeRegistry.rootScopeQualifier,
        CameraTimerStateProvider::class, null, CameraTimerStateProviderDefinition, Kind.Factory,
        emptyList()))
    module.indexPrimaryType(cameraTimerStateProviderFactory)
    KoinDefinition(module, cameraTimerStateProviderFactory)
    // AnimationProvider is registered here only under "voiceRecordTimerAnimationProvider", as a
    // factory, so callers must name it to resolve it.
    val voiceRecordTimerAnimationProviderFactory = FactoryInstanceFactory(
        BeanDefinition<AnimationProvider>(ScopeRegistry.rootScopeQualifier,
        AnimationProvider::class, named("voiceRecordTimerAnimationProvider"),
        VoiceRecordTimerAnimationProviderDefinition, Kind.Factory, emptyList()))
    module.indexPrimaryType(voiceRecordTimerAnimationProviderFactory)
    KoinDefinition(module, voiceRecordTimerAnimationProviderFactory)
    // CameraExposureAnimationProvider is a factory, keyed by its own class with no qualifier.
    val cameraExposureAnimationProviderFactory = FactoryInstanceFactory(
        BeanDefinition<CameraExposureAnimationProvider>(ScopeRegistry.rootScopeQualifier,
        CameraExposureAnimationProvider::class, null, CameraExposureAnimationProviderDefinition,
        Kind.Factory, emptyList()))
    module.indexPrimaryType(cameraExposureAnimationProviderFactory)
    KoinDefinition(module, cameraExposureAnimationProviderFactory)
    // ImageToVideoMaker is a singleton. Whatever state it keeps is shared by every caller in the
    // Koin context.
    val imageToVideoMakerFactory = SingleInstanceFactory(
        BeanDefinition<ImageToVideoMaker>(ScopeRegistry.rootScopeQualifier,
        ImageToVideoMaker::class, null, ImageToVideoMakerDefinition, Kind.Singleton, emptyList()))
    module.indexPrimaryType(imageToVideoMakerFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(imageToVideoMakerFactory)
    }
    KoinDefinition(module, imageToVideoMakerFactory)
    // MusicEditorLauncher and CameraSessionHelper, next, are unnamed singletons built once and
    // reused.
    val musicEditorLauncherFactory = SingleInstanceFactory(
        BeanDefinition<MusicEditorLauncher>(ScopeRegistry.rootScopeQualifier,
        MusicEditorLauncher::class, null, MusicEditorLauncherDefinition, Kind.Singleton,
        emptyList()))
    module.indexPrimaryType(musicEditorLauncherFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(musicEditorLauncherFactory)
    }
    KoinDefinition(module, musicEditorLauncherFactory)
    val cameraSessionHelperFactory = SingleInstanceFactory(
        BeanDefinition<CameraSessionHelper>(ScopeRegistry.rootScopeQualifier,
        CameraSessionHelper::class, null, CameraSessionHelperDefinition, Kind.Singleton,
        emptyList()))
    module.indexPrimaryType(cameraSessionHelperFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(cameraSessionHelperFactory)
    }
    KoinDefinition(module, cameraSessionHelperFactory)
    // AudioTrackHolder is a singleton, so every component that resolves it reads and writes
    // through the same holder.
    val audioTrackHolderFactory = SingleInstanceFactory(
        BeanDefinition<AudioTrackHolder>(ScopeRegistry.rootScopeQualifier, AudioTrackHolder::class,
        null, AudioTrackHolderDefinition, Kind.Singleton, emptyList()))
    module.indexPrimaryType(audioTrackHolderFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(audioTrackHolderFactory)
    }
    KoinDefinition(module, audioTrackHolderFactory)
    // MusicEditorConfig, ObjectEditorConfig and CameraConfig are singletons. Whatever their
    // definitions return on the first lookup is reused for the rest of the Koin context.
    val musicEditorConfigFactory = SingleInstanceFactory(
        BeanDefinition<MusicEditorConfig>(ScopeRegistry.rootScopeQualifier,
        MusicEditorConfig::class, null, MusicEditorConfigDefinition, Kind.Singleton, emptyList()))
    module.indexPrimaryType(musicEditorConfigFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(musicEditorConfigFactory)
    }
    KoinDefinition(module, musicEditorConfigFactory)
    val objectEditorConfigFactory = SingleInstanceFactory(
        BeanDefinition<ObjectEditorConfig>(ScopeRegistry.rootScopeQualifier,
        ObjectEditorConfig::class, null, ObjectEditorConfigDefinition, Kind.Singleton,
        emptyList()))
    module.indexPrimaryType(objectEditorConfigFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(objectEditorConfigFactory)
    }
    KoinDefinition(module, objectEditorConfigFactory)
    val cameraConfigFactory = SingleInstanceFactory(
        BeanDefinition<CameraConfig>(ScopeRegistry.rootScopeQualifier, CameraConfig::class, null,
        CameraConfigDefinition, Kind.Singleton, emptyList()))
    module.indexPrimaryType(cameraConfigFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(cameraConfigFactory)
    }
    KoinDefinition(module, cameraConfigFactory)
    // A class literal cannot carry type arguments, so the bean is typed Comparator<*> and keyed by
    // Comparator::class plus the name. Koin checks only the class and qualifier, so it does not
    // verify the element type a caller asks for.
    val maskDirEffectsComparatorFactory = FactoryInstanceFactory(
        BeanDefinition<Comparator<*>>(ScopeRegistry.rootScopeQualifier, Comparator::class,
        named("maskDirEffectsComparator"), MaskDirEffectsComparatorDefinition, Kind.Factory,
        emptyList()))
    module.indexPrimaryType(maskDirEffectsComparatorFactory)
    KoinDefinition(module, maskDirEffectsComparatorFactory)
    // CameraTimerUpdateProvider is a singleton, unlike the timer state provider. Updates and
    // actions go through shared instances.
    val cameraTimerUpdateProviderFactory = SingleInstanceFactory(
        BeanDefinition<CameraTimerUpdateProvider>(ScopeRegistry.rootScopeQualifier,
        CameraTimerUpdateProvider::class, null, CameraTimerUpdateProviderDefinition,
        Kind.Singleton, emptyList()))
    module.indexPrimaryType(cameraTimerUpdateProviderFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(cameraTimerUpdateProviderFactory)
    }
    KoinDefinition(module, cameraTimerUpdateProviderFactory)
    // SlideshowVideoDurationProvider is built once and shared.
    val slideshowVideoDurationProviderFactory = SingleInstanceFactory(
        BeanDefinition<SlideshowVideoDurationProvider>(ScopeRegistry.rootScopeQualifier,
        SlideshowVideoDurationProvider::class, null, SlideshowVideoDurationProviderDefinition,
        Kind.Singleton, emptyList()))
    module.indexPrimaryType(slideshowVideoDurationProviderFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(slideshowVideoDurationProviderFactory)
    }
    KoinDefinition(module, slideshowVideoDurationProviderFactory)
    val draftManagerFactory = SingleInstanceFactory(
        BeanDefinition<DraftManager>(ScopeRegistry.rootScopeQualifier, DraftManager::class, null,
        DraftManagerDefinition, Kind.Singleton, emptyList()))
    // This block skips the _createdAtStart check, so even a module built with createdAtStart =
    // false builds DraftManager together with the eager instances, along with everything its
    // definition resolves.
    module.indexPrimaryType(draftManagerFactory)
    // Always created when Koin starts
    module.prepareForCreationAtStart(draftManagerFactory)
    KoinDefinition(module, draftManagerFactory)
    // Although StorageProviderFactory is itself a factory class, Koin binds it as a singleton, so
    // one StorageProviderFactory object serves every caller.
    val storageProviderFactoryFactory = SingleInstanceFactory(
        BeanDefinition<StorageProviderFactory>(ScopeRegistry.rootScopeQualifier,
        StorageProviderFactory::class, null, StorageProviderFactoryDefinition, Kind.Singleton,
        emptyList()))
    module.indexPrimaryType(storageProviderFactoryFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(storageProviderFactoryFactory)
    }
    KoinDefinition(module, storageProviderFactoryFactory)
    // BitmapLoader is shared; any caching it does is common to all callers.
    val bitmapLoaderFactory = SingleInstanceFactory(
        BeanDefinition<BitmapLoader>(ScopeRegistry.rootScopeQualifier, BitmapLoader::class, null,
        BitmapLoaderDefinition, Kind.Singleton, emptyList()))
    module.indexPrimaryType(bitmapLoaderFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(bitmapLoaderFactory)
    }
    KoinDefinition(module, bitmapLoaderFactory)
    // CameraAREffectHandler is a factory. Together with EditorAREffectHandler below, it means the
    // camera and the editor each get a separate handler object per lookup.
    val cameraAREffectHandlerFactory = FactoryInstanceFactory(
        BeanDefinition<CameraAREffectHandler>(ScopeRegistry.rootScopeQualifier,
        CameraAREffectHandler::class, null, CameraAREffectHandlerDefinition, Kind.Factory,
        emptyList()))
    module.indexPrimaryType(cameraAREffectHandlerFactory)
    KoinDefinition(module, cameraAREffectHandlerFactory)
    // EffectPlayerActionDataManager is a singleton, so every caller that resolves it sees the same
    // data manager.
    val effectPlayerActionDataManagerFactory = SingleInstanceFactory(
        BeanDefinition<EffectPlayerActionDataManager>(ScopeRegistry.rootScopeQualifier,
        EffectPlayerActionDataManager::class, null, EffectPlayerActionDataManagerDefinition,
        Kind.Singleton, emptyList()))
    module.indexPrimaryType(effectPlayerActionDataManagerFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(effectPlayerActionDataManagerFactory)
    }
    KoinDefinition(module, effectPlayerActionDataManagerFactory)
    // EditorAREffectHandler is a per-lookup factory, not queued for eager creation.
    val editorAREffectHandlerFactory = FactoryInstanceFactory(
        BeanDefinition<EditorAREffectHandler>(ScopeRegistry.rootScopeQualifier,
        EditorAREffectHandler::class, null, EditorAREffectHandlerDefinition, Kind.Factory,
        emptyList()))
    module.indexPrimaryType(editorAREffectHandlerFactory)
    KoinDefinition(module, editorAREffectHandlerFactory)
    // ObjectEffectEditorFeatureProvider is a shared singleton, eager only when the module flag is
    // set.
    val objectEffectEditorFeatureProviderFactory = SingleInstanceFactory(
        BeanDefinition<ObjectEffectEditorFeatureProvider>(ScopeRegistry.rootScopeQualifier,
        ObjectEffectEditorFeatureProvider::class, null, ObjectEffectEditorFeatureProviderDefinition,
        Kind.Singleton, emptyList()))
    module.indexPrimaryType(objectEffectEditorFeatureProviderFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(objectEffectEditorFeatureProviderFactory)
    }
    KoinDefinition(module, objectEffectEditorFeatureProviderFactory)
    // EqualizerEffectsHandler is a factory, so each music editing lookup gets its own handler.
    val equalizerEffectsHandlerFactory = FactoryInstanceFactory(
        BeanDefinition<EqualizerEffectsHandler>(ScopeRegistry.rootScopeQualifier,
        EqualizerEffectsHandler::class, null, EqualizerEffectsHandlerDefinition, Kind.Factory,
        emptyList()))
    module.indexPrimaryType(equalizerEffectsHandlerFactory)
    KoinDefinition(module, equalizerEffectsHandlerFactory)
    // CameraPreference and CameraFacingManager, next, are singletons, so preference and facing
    // state come from one instance each.
    val cameraPreferenceFactory = SingleInstanceFactory(
        BeanDefinition<CameraPreference>(ScopeRegistry.rootScopeQualifier, CameraPreference::class,
        null, CameraPreferenceDefinition, Kind.Singleton, emptyList()))
    module.indexPrimaryType(cameraPreferenceFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(cameraPreferenceFactory)
    }
    KoinDefinition(module, cameraPreferenceFactory)
    val cameraFacingManagerFactory = SingleInstanceFactory(
        BeanDefinition<CameraFacingManager>(ScopeRegistry.rootScopeQualifier,
        CameraFacingManager::class, null, CameraFacingManagerDefinition, Kind.Singleton,
        emptyList()))
    module.indexPrimaryType(cameraFacingManagerFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(cameraFacingManagerFactory)
    }
    KoinDefinition(module, cameraFacingManagerFactory)
    // The key uses the nested class InternalSdkAnalytics.InternalAnalyticsEventConverter. Lookups
    // must name that nested type, not the outer InternalSdkAnalytics.
    val internalAnalyticsEventConverterFactory = SingleInstanceFactory(
        BeanDefinition<InternalSdkAnalytics.InternalAnalyticsEventConverter>(
        ScopeRegistry.rootScopeQualifier, InternalSdkAnalytics.InternalAnalyticsEventConverter::class,
        null, InternalAnalyticsEventConverterDefinition, Kind.Singleton, emptyList()))
    module.indexPrimaryType(internalAnalyticsEventConverterFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(internalAnalyticsEventConverterFactory)
    }
    KoinDefinition(module, internalAnalyticsEventConverterFactory)
    // The bean is a coroutine Job registered under "analyticsInitializer". As a singleton, Koin
    // keeps the first Job its definition returns, and later lookups get that same Job without
    // running the definition again.
    val analyticsInitializerFactory = SingleInstanceFactory(
        BeanDefinition<Job>(ScopeRegistry.rootScopeQualifier, Job::class,
        named("analyticsInitializer"), AnalyticsInitializerDefinition, Kind.Singleton,
        emptyList()))
    // With this bean and DraftManager always queued, the definition runs at startup no matter how
    // the module's createdAtStart flag was set.
    module.indexPrimaryType(analyticsInitializerFactory)
    // Always created when Koin starts
    module.prepareForCreationAtStart(analyticsInitializerFactory)
    KoinDefinition(module, analyticsInitializerFactory)
    // CameraSessionProvider, SessionManager and DraftsHelper are unnamed singletons, each shared
    // across the whole flow.
    val cameraSessionProviderFactory = SingleInstanceFactory(
        BeanDefinition<CameraSessionProvider>(ScopeRegistry.rootScopeQualifier,
        CameraSessionProvider::class, null, CameraSessionProviderDefinition, Kind.Singleton,
        emptyList()))
    module.indexPrimaryType(cameraSessionProviderFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(cameraSessionProviderFactory)
    }
    KoinDefinition(module, cameraSessionProviderFactory)
    val sessionManagerFactory = SingleInstanceFactory(
        BeanDefinition<SessionManager>(ScopeRegistry.rootScopeQualifier, SessionManager::class,
        null, SessionManagerDefinition, Kind.Singleton, emptyList()))
    module.indexPrimaryType(sessionManagerFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(sessionManagerFactory)
    }
    KoinDefinition(module, sessionManagerFactory)
    val draftsHelperFactory = SingleInstanceFactory(
        BeanDefinition<DraftsHelper>(ScopeRegistry.rootScopeQualifier, DraftsHelper::class, null,
        DraftsHelperDefinition, Kind.Singleton, emptyList()))
    module.indexPrimaryType(draftsHelperFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(draftsHelperFactory)
    }
    KoinDefinition(module, draftsHelperFactory)
    // A plain Boolean is bound as a factory, so its definition is evaluated again on every lookup
    // rather than cached. The name "videoEditorSingleVideoMode" is what keeps this flag apart from
    // any other Boolean in the container.
    val videoEditorSingleVideoModeFactory = FactoryInstanceFactory(
        BeanDefinition<Boolean>(ScopeRegistry.rootScopeQualifier, Boolean::class,
        named("videoEditorSingleVideoMode"), VideoEditorSingleVideoModeDefinition, Kind.Factory,
        emptyList()))
    module.indexPrimaryType(videoEditorSingleVideoModeFactory)
    KoinDefinition(module, videoEditorSingleVideoModeFactory)
    // ResetDialogProvider is a singleton, resolved by its class with no name.
    val resetDialogProviderFactory = SingleInstanceFactory(
        BeanDefinition<ResetDialogProvider>(ScopeRegistry.rootScopeQualifier,
        ResetDialogProvider::class, null, ResetDialogProviderDefinition, Kind.Singleton,
        emptyList()))
    module.indexPrimaryType(resetDialogProviderFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(resetDialogProviderFactory)
    }
    KoinDefinition(module, resetDialogProviderFactory)
    // CameraRecordingModesProvider is built once and shared.
    val cameraRecordingModesProviderFactory = SingleInstanceFactory(
        BeanDefinition<CameraRecordingModesProvider>(ScopeRegistry.rootScopeQualifier,
        CameraRecordingModesProvider::class, null, CameraRecordingModesProviderDefinition,
        Kind.Singleton, emptyList()))
    module.indexPrimaryType(cameraRecordingModesProviderFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(cameraRecordingModesProviderFactory)
    }
    KoinDefinition(module, cameraRecordingModesProviderFactory)
    // The type is registered as ContentFeatureProvider<*, *> because the class literal carries no
    // type arguments. It is found by class plus the "draftsContentProvider" name, and it is
    // rebuilt per lookup.
    val draftsContentProviderFactory = FactoryInstanceFactory(
        BeanDefinition<ContentFeatureProvider<*, *>>(ScopeRegistry.rootScopeQualifier,
        ContentFeatureProvider::class, named("draftsContentProvider"),
        DraftsContentProviderDefinition, Kind.Factory, emptyList()))
    module.indexPrimaryType(draftsContentProviderFactory)
    KoinDefinition(module, draftsContentProviderFactory)
    // SessionExportManagerType is a factory, so each lookup runs its definition again.
    val sessionExportManagerTypeFactory = FactoryInstanceFactory(
        BeanDefinition<SessionExportManagerType>(ScopeRegistry.rootScopeQualifier,
        SessionExportManagerType::class, null, SessionExportManagerTypeDefinition, Kind.Factory,
        emptyList()))
    module.indexPrimaryType(sessionExportManagerTypeFactory)
    KoinDefinition(module, sessionExportManagerTypeFactory)
    // The captions bindings that follow (processor, process, utils, parser) and the text style and
    // rendering bindings between them are all unnamed singletons, so each shares one instance
    // across callers.
    val captionsProcessorFactory = SingleInstanceFactory(
        BeanDefinition<CaptionsProcessor>(ScopeRegistry.rootScopeQualifier,
        CaptionsProcessor::class, null, CaptionsProcessorDefinition, Kind.Singleton, emptyList()))
    module.indexPrimaryType(captionsProcessorFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(captionsProcessorFactory)
    }
    KoinDefinition(module, captionsProcessorFactory)
    val captionsProcessFactory = SingleInstanceFactory(
        BeanDefinition<CaptionsProcess>(ScopeRegistry.rootScopeQualifier, CaptionsProcess::class,
        null, CaptionsProcessDefinition, Kind.Singleton, emptyList()))
    module.indexPrimaryType(captionsProcessFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(captionsProcessFactory)
    }
    KoinDefinition(module, captionsProcessFactory)
    val captionsUtilsFactory = SingleInstanceFactory(
        BeanDefinition<CaptionsUtils>(ScopeRegistry.rootScopeQualifier, CaptionsUtils::class, null,
        CaptionsUtilsDefinition, Kind.Singleton, emptyList()))
    module.indexPrimaryType(captionsUtilsFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(captionsUtilsFactory)
    }
    KoinDefinition(module, captionsUtilsFactory)
    val textStylesFactory = SingleInstanceFactory(
        BeanDefinition<TextStyles>(ScopeRegistry.rootScopeQualifier, TextStyles::class, null,
        TextStylesDefinition, Kind.Singleton, emptyList()))
    module.indexPrimaryType(textStylesFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(textStylesFactory)
    }
    KoinDefinition(module, textStylesFactory)
    // TextRenderManager is shared, so text rendering state, if any is kept, is common to captions
    // and every other caller.
    val textRenderManagerFactory = SingleInstanceFactory(
        BeanDefinition<TextRenderManager>(ScopeRegistry.rootScopeQualifier,
        TextRenderManager::class, null, TextRenderManagerDefinition, Kind.Singleton, emptyList()))
    module.indexPrimaryType(textRenderManagerFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(textRenderManagerFactory)
    }
    KoinDefinition(module, textRenderManagerFactory)
    val captionResultsParserFactory = SingleInstanceFactory(
        BeanDefinition<CaptionResultsParser>(ScopeRegistry.rootScopeQualifier,
        CaptionResultsParser::class, null, CaptionResultsParserDefinition, Kind.Singleton,
        emptyList()))
    module.indexPrimaryType(captionResultsParserFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(captionResultsParserFactory)
    }
    KoinDefinition(module, captionResultsParserFactory)
    // SessionExportManager is a factory: every resolution builds a new manager, while its type
    // binding above is also a factory.
    val sessionExportManagerFactory = FactoryInstanceFactory(
        BeanDefinition<SessionExportManager>(ScopeRegistry.rootScopeQualifier,
        SessionExportManager::class, null, SessionExportManagerDefinition, Kind.Factory,
        emptyList()))
    module.indexPrimaryType(sessionExportManagerFactory)
    KoinDefinition(module, sessionExportManagerFactory)
    // MediaDataGalleryValidationWrapper is a singleton, registered without a qualifier.
    val mediaDataGalleryValidationWrapperFactory = SingleInstanceFactory(
        BeanDefinition<MediaDataGalleryValidationWrapper>(ScopeRegistry.rootScopeQualifier,
        MediaDataGalleryValidationWrapper::class, null, MediaDataGalleryValidationWrapperDefinition,
        Kind.Singleton, emptyList()))
    module.indexPrimaryType(mediaDataGalleryValidationWrapperFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(mediaDataGalleryValidationWrapperFactory)
    }
    KoinDefinition(module, mediaDataGalleryValidationWrapperFactory)
    // The analytics dispatcher and receiver are separate singletons, so there is one of each per
    // Koin context.
    val externalSdkAnalyticsDispatcherFactory = SingleInstanceFactory(
        BeanDefinition<ExternalSdkAnalyticsDispatcher>(ScopeRegistry.rootScopeQualifier,
        ExternalSdkAnalyticsDispatcher::class, null, ExternalSdkAnalyticsDispatcherDefinition,
        Kind.Singleton, emptyList()))
    module.indexPrimaryType(externalSdkAnalyticsDispatcherFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(externalSdkAnalyticsDispatcherFactory)
    }
    KoinDefinition(module, externalSdkAnalyticsDispatcherFactory)
    val externalSdkAnalyticsReceiverFactory = SingleInstanceFactory(
        BeanDefinition<ExternalSdkAnalyticsReceiver>(ScopeRegistry.rootScopeQualifier,
        ExternalSdkAnalyticsReceiver::class, null, ExternalSdkAnalyticsReceiverDefinition,
        Kind.Singleton, emptyList()))
    module.indexPrimaryType(externalSdkAnalyticsReceiverFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(externalSdkAnalyticsReceiverFactory)
    }
    KoinDefinition(module, externalSdkAnalyticsReceiverFactory)
    // SharingActionHandler is the last registration, a shared unnamed singleton.
    val sharingActionHandlerFactory = SingleInstanceFactory(
        BeanDefinition<SharingActionHandler>(ScopeRegistry.rootScopeQualifier,
        SharingActionHandler::class, null, SharingActionHandlerDefinition, Kind.Singleton,
        emptyList()))
    module.indexPrimaryType(sharingActionHandlerFactory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(sharingActionHandlerFactory)
    }
    // When this returns, the module holds every mapping and its eager set. Koin reads these when
    // the module is loaded.
    KoinDefinition(module, sharingActionHandlerFactory)
  }
}
