/*
 * The definitions that VeSdkKoinModuleModule names: each builds its binding from the scope.
 */
package com.fenriro.sdk.ve.di

import android.app.Application
import com.fenriro.sdk.audiobrowser.autocut.AutoCutTrackLoaderSoundstripe
import android.app.NotificationManager
import android.content.ComponentCallbacks2
import android.content.ContentResolver
import android.content.Context
import android.content.res.Configuration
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
import com.fenriro.sdk.core.ui.R
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Whoever resolves a CoroutineDispatcher through this definition gets Dispatchers.IO.
 */
internal fun coroutineDispatcherDefinition(scope: Scope, it: ParametersHolder): CoroutineDispatcher =
    Dispatchers.IO

/**
 * None of the definitions in this file reads its ParametersHolder; each builds from the scope and
 * constants alone.
 */
internal fun themeProviderDefinition(scope: Scope, it: ParametersHolder) = ThemeProvider()

internal fun aspectRatioProviderDefinition(scope: Scope, it: ParametersHolder) = AspectRatioProvider()

/**
 * Definitions that take a Context use the Android context Koin was started with;
 * scope.androidContext() fails when Koin has none.
 */
internal fun hardwareClassProviderDefinition(scope: Scope, it: ParametersHolder) =
    HardwareClassProvider(scope.androidContext())

internal fun mediaResolutionProviderDefinition(scope: Scope, it: ParametersHolder) =
    MediaResolutionProvider()

internal fun connectionManagerDefinition(scope: Scope, it: ParametersHolder) =
    ConnectionManager(scope.androidContext())

internal fun mediaSizeResolverDefinition(scope: Scope, it: ParametersHolder) = MediaSizeResolver()

internal fun videoDecoderFactoryDefinition(scope: Scope, it: ParametersHolder) = VideoDecoderFactory()

internal fun arEffectPlayerProviderDefinition(scope: Scope, it: ParametersHolder) =
    AREffectPlayerProvider()

/**
 * Read from the Android context each time this definition runs.
 */
internal fun contentResolverDefinition(scope: Scope, it: ParametersHolder): ContentResolver =
    scope.androidContext().contentResolver

/**
 * getSystemService(String) returns a plain Object, hence the cast to NotificationManager.
 */
internal fun notificationManagerDefinition(scope: Scope, it: ParametersHolder): NotificationManager =
    scope.androidContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

internal fun uriHelperDefinition(scope: Scope, it: ParametersHolder) = UriHelper(scope.androidContext())

/**
 * An anonymous object with no overrides, which compiles only if every member of
 * IMaskRendererFactory has a default.
 */
internal fun maskRendererFactoryDefinition(scope: Scope, it: ParametersHolder) =
    object : IMaskRendererFactory {}

internal fun watermarkProviderDefinition(scope: Scope, it: ParametersHolder) = WatermarkProvider()

internal fun sdkCompatibilityDetectorDefinition(scope: Scope, it: ParametersHolder) =
    SDKCompatibilityDetector()

internal fun mediaFileNameHelperDefinition(scope: Scope, it: ParametersHolder) = MediaFileNameHelper()

internal fun autoCutThemesJsonParserDefinition(scope: Scope, it: ParametersHolder) =
    AutoCutThemesJsonParser()

/**
 * The config is resolved now, but its URL is only checked when the service's Retrofit client is
 * first used.
 */
internal fun autoCutApiServiceDefinition(scope: Scope, it: ParametersHolder) =
    AutoCutApiService(scope.get())

/**
 * The API service and JSON parser are resolved by type from this scope.
 */
internal fun autoCutDataSourceDefinition(scope: Scope, it: ParametersHolder) =
    AutoCutDataSource(apiService = scope.get(), parser = scope.get())

/** The theme server's URL: the Koin property [AUTOCUT_URL] when set, else the string setting. */
internal fun autoCutConfigDefinition(scope: Scope, it: ParametersHolder) = AutoCutConfig(
    scope.getPropertyOrNull<String>(AUTOCUT_URL) ?: scope.androidContext().getString(R.string.autocut_api_url)
)

/**
 * A Koin property set under this key overrides the string resource's URL for the AutoCut config.
 */
const val AUTOCUT_URL = "autoCutApiUrl"

/**
 * A null, empty or whitespace-only base URL reads as not configured.
 */
internal fun autoCutConfiguredDefinition(scope: Scope, it: ParametersHolder): Boolean =
    !scope.get<AutoCutConfig>().baseUrl.isNullOrBlank()

/**
 * Tracks are stored in the app's private files folder under autocut. The track loader is resolved
 * by type, which the Soundstripe definition at the end of this file supplies.
 */
internal fun autoCutThemesRepositoryDefinition(scope: Scope, it: ParametersHolder) =
    AutoCutThemesRepository(
        dataSource = scope.get(), trackLoader = scope.get(),
        tracksDir = File(scope.androidContext().filesDir, "autocut")
    )

internal fun storageProviderFactoryDefinition(scope: Scope, it: ParametersHolder) =
    StorageProviderFactory(scope.androidContext())

internal fun sessionParamsProviderDefinition(scope: Scope, it: ParametersHolder) = SessionParamsProvider()

/**
 * The manager keeps only the context and works out its objects folder on each write.
 */
internal fun objectToFileManagerDefinition(scope: Scope, it: ParametersHolder) =
    ObjectToFileManager(scope.androidContext())

internal fun aspectsProviderDefinition(scope: Scope, it: ParametersHolder) = AspectsProvider()

internal fun internalAnalyticsEventConverterDefinition(scope: Scope, it: ParametersHolder) =
    InternalSdkAnalytics.InternalAnalyticsEventConverter()

internal fun ffmpegDefinition(scope: Scope, it: ParametersHolder) = FFmpeg()

internal fun ffprobeDefinition(scope: Scope, it: ParametersHolder) = FFprobe()

internal fun imageSaverHelperDefinition(scope: Scope, it: ParametersHolder) =
    ImageSaverHelper(scope.androidContext())

/**
 * GifMaker's single argument is resolved by type from the scope.
 */
internal fun gifMakerDefinition(scope: Scope, it: ParametersHolder) = GifMaker(scope.get())

internal fun videoDrawParamsDefinition(scope: Scope, it: ParametersHolder) = VideoDrawParams()

internal fun watermarkBuilderDefinition(scope: Scope, it: ParametersHolder) =
    WatermarkBuilder(scope.get())

internal fun durationHelperDefinition(scope: Scope, it: ParametersHolder) = DurationHelper()

/**
 * The video and audio extractors are built identically; the video validator fetches its extractor
 * by the name videoDurationExtractor.
 */
internal fun videoDurationExtractorDefinition(scope: Scope, it: ParametersHolder) =
    DurationExtractor(scope.androidContext())

internal fun audioDurationExtractorDefinition(scope: Scope, it: ParametersHolder) =
    DurationExtractor(scope.androidContext())

internal fun videoDataValidatorDefinition(scope: Scope, it: ParametersHolder) =
    MediaDataGalleryValidator(scope.get(named("videoDurationExtractor")))

/**
 * Images are validated without any duration extractor.
 */
internal fun imageDataValidatorDefinition(scope: Scope, it: ParametersHolder) =
    MediaDataGalleryValidator(null)

/**
 * Registers the GIF frames cache for the system's memory callbacks; the pair holds the
 * application and the callback, so that closing can unregister it.
 */
internal fun cacheRegistryInitializerDefinition(scope: Scope, it: ParametersHolder): Pair<*, *> {
    // Needs Koin started with an Application; androidApplication() fails otherwise.
    val application = scope.androidApplication()
    val cache = scope.get<GifFramesCache>()
    // The cache is cleared at TRIM_MEMORY_RUNNING_LOW (10) or any higher level. That includes
    // TRIM_MEMORY_UI_HIDDEN (20), sent when the app's UI is hidden, but not
    // TRIM_MEMORY_RUNNING_MODERATE (5). onLowMemory clears the cache too, and configuration
    // changes are ignored.
    val callbacks = object : ComponentCallbacks2 {
        override fun onTrimMemory(level: Int) {
            if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) cache.clear()
        }

        override fun onConfigurationChanged(newConfig: Configuration) = Unit

        override fun onLowMemory() = cache.clear()
    }
    // Registration happens as soon as this definition is resolved; the returned pair is all that
    // closing needs to undo it.
    application.registerComponentCallbacks(callbacks)
    return application to callbacks
}

internal fun closeCacheRegistryInitializer(it: Pair<*, *>?) {
    // A null pair, or one whose parts are not an Application and a ComponentCallbacks2, is
    // ignored, so nothing is unregistered.
    val application = it?.first as? Application ?: return
    (it.second as? ComponentCallbacks2)?.let(application::unregisterComponentCallbacks)
}

/**
 * Each resolution of this definition builds a new GifFramesCache. The memory callbacks and the
 * decoder initializer each resolve the cache from the scope, so they share one only if it is
 * registered as a single.
 */
internal fun gifFramesCacheDefinition(scope: Scope, it: ParametersHolder) = GifFramesCache()

internal fun gifDecoderProviderDefinition(scope: Scope, it: ParametersHolder) = GifDecoderProvider()

/**
 * Resolving this returns Unit. Its effect is handing the frames cache, resolved by type, to the
 * decoder provider, and that happens only when this definition is resolved.
 */
internal fun gifDecoderInitializerDefinition(scope: Scope, it: ParametersHolder) {
    scope.get<GifDecoderProvider>().setFramesCache(scope.get())
}

internal fun externalLogListenerDefinition(scope: Scope, it: ParametersHolder) = ExternalLogListener()

/**
 * AutoCut's track information comes from the music picker's Soundstripe loader.
 */
internal fun autoCutTrackLoaderDefinition(scope: Scope, it: ParametersHolder): AutoCutTrackLoader =
    AutoCutTrackLoaderSoundstripe(scope.get())
