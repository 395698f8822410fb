/*
 * Supplies a Koin module that sets options for the Fenriro video editor. It turns off the cover
 * provider and saves drafts by default. It caps camera recording and editing at ten minutes,
 * configures the GIF picker, and registers a named music track provider.
 */
package com.zalrefen.android.react.SdkEditorModule

import com.fenriro.sdk.cameraui.data.CameraConfig
import com.fenriro.sdk.core.domain.DraftConfig
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import com.fenriro.sdk.veui.data.EditorConfig
import com.fenriro.sdk.veui.data.stickers.GifPickerConfigurations
import com.fenriro.sdk.veui.domain.CoverProvider
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal class FenriroExtras() {
  val module = module {
    single { CoverProvider.NONE }
    single {  DraftConfig.ENABLED_SAVE_BY_DEFAULT }
    single {
      CameraConfig(
          maxRecordedTotalVideoDurationMs = 60 * 1000 * 10,
          supportsExternalMusic = false,
          // Recording durations offered on the camera screen, in ms
          videoDurations = listOf(600_000L, 300_000L, 120_000L, 60_000L, 30_000L)
      )
    }
    single {
      EditorConfig(
          maxTotalVideoDurationMs = 60 * 1000 * 10,
          isCleaningMediaCacheAtStartEnabled = false,
          isExpandedFormatsEnabledInGallery = false
      )
    }
    factory {
      // Declared with factory, so each request builds a new instance, unlike the single entries
      // that are shared.
      GifPickerConfigurations(
          "YOUR_GIPHY_API_KEY" // Giphy API key
      )
    }

    // Bound under a qualifier, so consumers must ask for ContentFeatureProvider named
    // "musicTrackProvider" to get it.
    single<ContentFeatureProvider<*, *>>(
        named("musicTrackProvider")
    ) { (AudioBrowserContentProvider()) }
  }
}
