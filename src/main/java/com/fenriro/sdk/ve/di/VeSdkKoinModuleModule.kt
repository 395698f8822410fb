/*
 * Registers the video editor SDK's Koin bindings. Each entry binds a type, sometimes under a
 * string qualifier, and passes construction to a matching definition function along with the
 * current scope and the caller's parameters holder. Most entries are singletons: they are built
 * lazily on first request and then shared across the container. Factory entries give a fresh
 * object on every lookup. Entries marked createdAtStart are built eagerly when the container
 * starts, which is how the initializer bindings run their side effects without anyone requesting
 * them.
 */
package com.fenriro.sdk.ve.di

import android.app.NotificationManager
import android.content.ContentResolver
import com.fenriro.sdk.core.AREffectPlayerProvider
import com.fenriro.sdk.core.HardwareClassProvider
import com.fenriro.sdk.core.MediaResolutionProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.SDKCompatibilityDetector
import com.fenriro.sdk.core.analytics.InternalSdkAnalytics
import com.fenriro.sdk.core.data.ConnectionManager
import com.fenriro.sdk.core.data.MediaDataGalleryValidator
import com.fenriro.sdk.core.data.SessionParamsProvider
import com.fenriro.sdk.core.data.StorageProviderFactory
import com.fenriro.sdk.core.data.UriHelper
import com.fenriro.sdk.core.data.autocut.AutoCutTrackLoader
import com.fenriro.sdk.core.domain.AspectRatioProvider
import com.fenriro.sdk.core.effects.ThemeProvider
import com.fenriro.sdk.core.ext.ExternalLogListener
import com.fenriro.sdk.core.media.DurationExtractor
import com.fenriro.sdk.core.media.MediaFileNameHelper
import com.fenriro.sdk.effects.ve.`object`.GifDecoderProvider
import com.fenriro.sdk.ve.data.ImageSaverHelper
import com.fenriro.sdk.ve.data.ObjectToFileManager
import com.fenriro.sdk.ve.data.VideoDrawParams
import com.fenriro.sdk.ve.data.aspect.AspectsProvider
import com.fenriro.sdk.ve.data.autocut.AutoCutApiService
import com.fenriro.sdk.ve.data.autocut.AutoCutConfig
import com.fenriro.sdk.ve.data.autocut.AutoCutDataSource
import com.fenriro.sdk.ve.data.autocut.AutoCutThemesJsonParser
import com.fenriro.sdk.ve.data.autocut.AutoCutThemesRepository
import com.fenriro.sdk.ve.effects.watermark.WatermarkBuilder
import com.fenriro.sdk.ve.effects.watermark.WatermarkProvider
import com.fenriro.sdk.ve.ext.DurationHelper
import com.fenriro.sdk.ve.media.GifFramesCache
import com.fenriro.sdk.ve.media.VideoDecoderFactory
import com.fenriro.sdk.ve.processing.FFmpeg
import com.fenriro.sdk.ve.processing.FFprobe
import com.fenriro.sdk.ve.processing.GifMaker
import com.fenriro.sdk.ve.render.IMaskRendererFactory
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.onClose

/**
 * This is a Module receiver lambda rather than a Module value. It does nothing until a caller
 * applies it inside its own module block, and at that point these definitions join that module.
 */
internal val VeSdkKoinModuleModule: Module.() -> Unit = {
    single<CoroutineDispatcher>(named("ioDispatcher")) {
        // This dispatcher is reachable only through the ioDispatcher qualifier. A lookup of
        // CoroutineDispatcher without that name does not match this binding.
        coroutineDispatcherDefinition(scope = this, it = it)
    }
    single<ThemeProvider> { themeProviderDefinition(scope = this, it = it) }
    single<AspectRatioProvider> { aspectRatioProviderDefinition(scope = this, it = it) }
    single<HardwareClassProvider>(createdAtStart = true) { hardwareClassProviderDefinition(scope = this, it = it) }
    single<MediaResolutionProvider> { mediaResolutionProviderDefinition(scope = this, it = it) }
    factory<ConnectionManager> { connectionManagerDefinition(scope = this, it = it) }
    single<MediaSizeResolver> { mediaSizeResolverDefinition(scope = this, it = it) }
    factory<VideoDecoderFactory> { videoDecoderFactoryDefinition(scope = this, it = it) }
    single<AREffectPlayerProvider> { arEffectPlayerProviderDefinition(scope = this, it = it) }
    single<ContentResolver> { contentResolverDefinition(scope = this, it = it) }
    single<NotificationManager> { notificationManagerDefinition(scope = this, it = it) }
    single<UriHelper> { uriHelperDefinition(scope = this, it = it) }
    single<IMaskRendererFactory> { maskRendererFactoryDefinition(scope = this, it = it) }
    single<WatermarkProvider> { watermarkProviderDefinition(scope = this, it = it) }
    single<SDKCompatibilityDetector> { sdkCompatibilityDetectorDefinition(scope = this, it = it) }
    single<MediaFileNameHelper> { mediaFileNameHelperDefinition(scope = this, it = it) }
    single<AutoCutThemesJsonParser> { autoCutThemesJsonParserDefinition(scope = this, it = it) }
    single<AutoCutApiService> { autoCutApiServiceDefinition(scope = this, it = it) }
    single<AutoCutDataSource> { autoCutDataSourceDefinition(scope = this, it = it) }
    single<AutoCutConfig> { autoCutConfigDefinition(scope = this, it = it) }
    single<Boolean>(named("autoCutConfigured")) { autoCutConfiguredDefinition(scope = this, it = it) }
    single<AutoCutThemesRepository> { autoCutThemesRepositoryDefinition(scope = this, it = it) }
    single<StorageProviderFactory> { storageProviderFactoryDefinition(scope = this, it = it) }
    single<SessionParamsProvider> { sessionParamsProviderDefinition(scope = this, it = it) }
    single<ObjectToFileManager> { objectToFileManagerDefinition(scope = this, it = it) }
    single<AspectsProvider> { aspectsProviderDefinition(scope = this, it = it) }
    single<InternalSdkAnalytics.InternalAnalyticsEventConverter> {
        // The nested converter type is a singleton, so every analytics event conversion in the
        // container goes through one shared instance.
        internalAnalyticsEventConverterDefinition(scope = this, it = it)
    }
    single<FFmpeg> { ffmpegDefinition(scope = this, it = it) }
    single<FFprobe> { ffprobeDefinition(scope = this, it = it) }
    single<ImageSaverHelper> { imageSaverHelperDefinition(scope = this, it = it) }
    factory<GifMaker> { gifMakerDefinition(scope = this, it = it) }
    single<VideoDrawParams> { videoDrawParamsDefinition(scope = this, it = it) }
    single<WatermarkBuilder> { watermarkBuilderDefinition(scope = this, it = it) }
    factory<DurationHelper> { durationHelperDefinition(scope = this, it = it) }
    single<DurationExtractor>(named("videoDurationExtractor")) {
        // The video and audio extractors share the DurationExtractor type, so consumers must ask
        // with the exact qualifier string. A mistyped name fails at lookup time, not at compile
        // time.
        videoDurationExtractorDefinition(scope = this, it = it)
    }
    single<DurationExtractor>(named("audioDurationExtractor")) {
        // Audio gets its own instance, separate from the video extractor above, even though both
        // are bound to the same type.
        audioDurationExtractorDefinition(scope = this, it = it)
    }
    single<MediaDataGalleryValidator>(named("videoDataValidator")) {
        // The two validators are also told apart only by name. A lookup of
        // MediaDataGalleryValidator with no qualifier matches neither of them.
        videoDataValidatorDefinition(scope = this, it = it)
    }
    single<MediaDataGalleryValidator>(named("imageDataValidator")) {
        // The image validator mirrors the video one: a single instance, created on first use under
        // its own qualifier.
        imageDataValidatorDefinition(scope = this, it = it)
    }
    single<Pair<*, *>>(
        named("cacheRegistryInitializer"),
        createdAtStart = true
    ) { cacheRegistryInitializerDefinition(scope = this, it = it) }.onClose {
        // The registry is bound as a star-projected Pair, so a consumer must request Pair<*, *>
        // with the same qualifier to get it. Because it is created at start, it is built as the
        // container starts. Koin calls this onClose callback when it drops the singleton, passing
        // the instance, which is nullable, so teardown stays tied to the container's lifetime.
        closeCacheRegistryInitializer(it = it)
    }
    single<GifFramesCache> { gifFramesCacheDefinition(scope = this, it = it) }
    single<GifDecoderProvider> { gifDecoderProviderDefinition(scope = this, it = it) }
    single<Unit>(named("gifDecoderInitializer"), createdAtStart = true) {
        // This binding is typed as Unit and created at start, so its definition runs once when the
        // container starts purely for its side effect. The stored Unit value carries nothing worth
        // injecting.
        gifDecoderInitializerDefinition(scope = this, it = it)
    }
    single<ExternalLogListener> { externalLogListenerDefinition(scope = this, it = it) }
    single<AutoCutTrackLoader> { autoCutTrackLoaderDefinition(scope = this, it = it) }
}
