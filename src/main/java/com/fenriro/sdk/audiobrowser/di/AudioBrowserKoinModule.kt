/*
 * Registers the music picker's dependencies with Koin: three service clients built from
 * configurable base URLs, the music library endpoint set, loaders, parser, downloader, player and
 * three view models. single entries are shared for the container's life, factory entries give a
 * new object per injection, and viewModel entries are tied to their owner's lifecycle. Constructor
 * arguments are resolved by type through get().
 */
package com.fenriro.sdk.audiobrowser.di

import com.fenriro.sdk.core.ui.R
import com.fenriro.sdk.audiobrowser.data.SdkDownloadManager
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryConfig
import com.fenriro.sdk.audiobrowser.domain.ApiExceptionParser
import com.fenriro.sdk.audiobrowser.domain.MusicLibraryDownloader
import com.fenriro.sdk.audiobrowser.mubert.MubertApiService
import com.fenriro.sdk.audiobrowser.musicLibraryTrackLoader.MusicLibraryApiService
import com.fenriro.sdk.audiobrowser.musicLibraryTrackLoader.MusicLibraryTrackLoader
import com.fenriro.sdk.audiobrowser.soundstripeTrackLoader.SoundstripeApiService
import com.fenriro.sdk.audiobrowser.soundstripeTrackLoader.SoundstripeTrackLoader
import com.fenriro.sdk.core.data.AudioPlayer
import com.fenriro.sdk.audiobrowser.ui.MusicLibraryViewModel
import com.fenriro.sdk.audiobrowser.ui.musiclibrary.widget.TrackCutViewModel
import com.fenriro.sdk.audiobrowser.ui.soundstripe.SoundstripeViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * A service's base URL: the Koin property [key] when set, else the string setting [defaultRes].
 */
private fun Scope.serviceUrl(key: String, defaultRes: Int): String =
    getPropertyOrNull<String>(key) ?: androidContext().getString(defaultRes)

/**
 * The music picker's services, loaders, players and view models.
 */
internal val audioBrowserKoinModule = module {
    single { SoundstripeApiService(serviceUrl(SOUNDSTRIPE_URL, R.string.soundstripe_api_url)) }
    single { MubertApiService(serviceUrl(MUBERT_URL, R.string.mubert_api_url)) }
    single { MusicLibraryApiService(serviceUrl(MUSIC_LIBRARY_URL, R.string.music_library_api_url)) }
    single {
        // Resolved with the same key and default as the service above, so one property moves both
        // the client and these endpoints. Concatenation adds no separator, so base needs its
        // trailing slash: a base ending in /v1/ yields /v1/home.
        val base = serviceUrl(MUSIC_LIBRARY_URL, R.string.music_library_api_url)
        // Templates containing %s are left for later formatting with an id; add and remove
        // favorite share one template.
        MusicLibraryConfig(
            homeUrl = "${base}home",
            allTracksUrl = "${base}tracks",
            favoriteTracksUrl = "${base}favorites",
            addFavoriteTrackUrl = "${base}favorites/%s",
            removeFavoriteTrackUrl = "${base}favorites/%s",
            recentTrackUrl = "${base}recent",
            collectionsUrl = "${base}collections",
            genresUrl = "${base}genres",
            genreTracksUrl = "${base}genres/%s/tracks",
            collectionTracksUrl = "${base}collections/%s/tracks",
            searchTracksUrl = "${base}search"
        )
    }
    factory { SoundstripeTrackLoader(get()) }
    factory { MusicLibraryTrackLoader(get(), get()) }
    factory { ApiExceptionParser() }
    // Bound under SdkDownloadManager, so injections asking for that type receive a
    // MusicLibraryDownloader.
    factory<SdkDownloadManager> { MusicLibraryDownloader(get(), get(), get()) }
    // A factory, so each consumer gets its own AudioPlayer built on the application context.
    factory { AudioPlayer(androidContext()) }
    viewModel {
        // named(...) picks the formatter binding with that qualifier, so two formatters of the
        // same type can coexist; the other six arguments resolve by type.
        SoundstripeViewModel(get(), get(), get(), get(), get(), get(named("audioDurationFormatter")), get())
    }
    viewModel {
        MusicLibraryViewModel(get(), get(), get(), get(), get(), get(), get(named("audioDurationFormatter")), get())
    }
    viewModel { TrackCutViewModel(get(), get(named("musicTrimmerDurationFormatter"))) }
}

/** Koin property keys of the services' base URLs. */
const val SOUNDSTRIPE_URL = "soundstripeApiUrl"
const val MUBERT_URL = "mubertApiUrl"
const val MUSIC_LIBRARY_URL = "musicLibraryApiUrl"
