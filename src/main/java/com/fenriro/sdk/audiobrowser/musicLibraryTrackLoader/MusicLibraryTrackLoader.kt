/*
 * Fetches music library content from endpoints set in MusicLibraryConfig and turns the JSON
 * replies into domain tracks and categories. Each public suspend method builds page or search
 * parameters and calls musicLibraryApiService. It parses the raw body and wraps the outcome in
 * Result.Data. Every method runs inside makeSafeApiCall, which moves the work to the IO dispatcher
 * and turns thrown exceptions into Result.Failure with a TrackLoadingException. The payload can
 * sit at the top level or nested under "result", and the parsing helpers handle both layouts.
 */
package com.fenriro.sdk.audiobrowser.musicLibraryTrackLoader

import android.net.Uri
import com.fenriro.sdk.audiobrowser.data.Result
import com.fenriro.sdk.audiobrowser.data.TrackLoadingException
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryConfig
import com.fenriro.sdk.audiobrowser.domain.CategoryType
import com.fenriro.sdk.audiobrowser.domain.MusicLibraryCategory
import com.fenriro.sdk.audiobrowser.domain.MusicLibraryHomePageData
import com.fenriro.sdk.audiobrowser.domain.MusicLibraryTrack
import com.fenriro.sdk.audiobrowser.domain.MusicLibraryTracksData
import com.fenriro.sdk.audiobrowser.domain.TrackSource
import com.fenriro.sdk.audiobrowser.domain.mapToMusicLibraryTrack
import com.fenriro.sdk.core.exception.VideoEditorNetworkUnavailableException
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.core.ext.getObjectOrNull
import java.net.ConnectException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Stateless apart from its two constructor dependencies, so calls can run concurrently. The config
 * supplies every URL and the page size for paged requests.
 */
internal class MusicLibraryTrackLoader(
    private val musicLibraryApiService: MusicLibraryApiService,
    val musicLibraryConfig: MusicLibraryConfig,
) {
    /**
     * JSON keys shared by the parsers below. The same track and next-page keys are read whether or
     * not the payload is nested under "result".
     */
    companion object {
        private const val KEY_TRACKS = "tracks"
        private const val KEY_NEXT_PAGE = "next_page"
        private const val KEY_RESULT = "result"
        private const val KEY_COLLECTIONS = "collections"
        private const val KEY_GENRES = "genres"
        /**
         * Favorites are fetched as page 1 with this count, so one request is meant to return the
         * whole list instead of paging through it.
         */
        private const val FAVORITE_TRACKS_PER_PAGE_NUMBER = 10000
    }

    /**
     * The home page body is parsed by hand here instead of through parseTracksResponse, because it
     * mixes popular tracks, collections and genres in one object.
     */
    suspend fun loadHomePage() = makeSafeApiCall {
        val response = musicLibraryApiService.musicLibraryApi.requestHomePage(
            musicLibraryConfig.homeUrl,
        )

        // The payload may be wrapped into a "result" object
        val responseJson = JSONObject(response.string())
        // Receives the unwrapped object, so deserializeMusicLibraryHome sees the same shape
        // whichever layout the server used.
        val homePageDto = deserializeMusicLibraryHome(
            json = if (responseJson.has(KEY_RESULT)) responseJson.getJSONObject(KEY_RESULT) else responseJson
        )

        // Popular tracks are always built with isFavorite false and source REMOTE. The same url
        // string feeds both the parsed Uri and sourceUrl. Collections and genres map identically
        // and differ only in their CategoryType.
        Result.Data(MusicLibraryHomePageData(
            popularTracks = homePageDto.popularTracks.map { track ->
                MusicLibraryTrack(
                    id =  track.trackId,
                    title = track.title,
                    uri =  Uri.parse(track.url),
                    durationMs = parseNsToMs(nanoseconds = track.duration),
                    subtitle = track.subtitle,
                    imageUrl = track.imageUrl,
                    isFavorite = false,
                    trackSource = TrackSource.REMOTE,
                    sourceUrl =  track.url,
                )
            },
            collectionsList = homePageDto.collections.map { playlist ->
                MusicLibraryCategory(
                    id = playlist.id,
                    type = CategoryType.COLLECTION,
                    title = playlist.title,
                    imageUrl = playlist.imageUrl,
                )
            },
            genresList = homePageDto.genrePlaylists.map { playlist ->
                MusicLibraryCategory(
                    id = playlist.id,
                    type = CategoryType.GENRE,
                    title = playlist.title,
                    imageUrl = playlist.imageUrl,
                )
            }
        ))
    }

    /**
     * Load all music library [MusicLibraryTrack] tracks
     *
     * @param pageNumber target page number
     */
    suspend fun loadAllTracks(pageNumber: Int): Result<MusicLibraryTracksData> = makeSafeApiCall {
        // Page size comes from config, while the caller chooses only which page to load.
        val pageRequestParams =
            PageRequestParams(pageParams = PageParams(pageNumber, musicLibraryConfig.tracksPerPage))
        val responseBody =
            musicLibraryApiService.musicLibraryApi.requestAllTracks(musicLibraryConfig.allTracksUrl,
                pageRequestParams)
        Result.Data(parseTracksResponse(responseBody, KEY_TRACKS))
    }

    /**
     * Load all music library [MusicLibraryTrack] favorite tracks
     */
    suspend fun loadFavoriteTracks(): Result<MusicLibraryTracksData> = makeSafeApiCall {
        // With favorites disabled, callers get an empty successful result instead of a failure,
        // and no network request is made.
        if (!musicLibraryConfig.isFavoritesEnabled()) {
            SdkLogger.warning("MusicLibraryApi", "Cannot load favorite tracks: not enabled")
            // The labelled return exits only the lambda, so this early result still passes back
            // through makeSafeApiCall on the IO dispatcher.
            return@makeSafeApiCall Result.Data(MusicLibraryTracksData(emptyList(), null))
        }

        val pageRequestParams =
            PageRequestParams(pageParams = PageParams(1, FAVORITE_TRACKS_PER_PAGE_NUMBER))
        val responseBody =
            musicLibraryApiService.musicLibraryApi.requestFavoriteTracks(musicLibraryConfig.favoriteTracksUrl,
                pageRequestParams)
        // Passing isFavorite true marks every parsed track as a favorite, because the server list
        // is taken as the source of truth for that flag.
        Result.Data(parseTracksResponse(responseBody,
            KEY_TRACKS,
            isFavorite = true))
    }


    suspend fun requestAddTrackToFavorites(data: MusicLibraryTrack) =  makeSafeApiCall {
         // The track id is substituted into the config URL template with String.format. The
         // response body is ignored, and any call that does not throw counts as success.
         musicLibraryApiService.musicLibraryApi.addFavoriteTrack(
            String.format(musicLibraryConfig.addFavoriteTrackUrl, data.id)
        )
        // A failed request never produces Data(false). It ends as Result.Failure from
        // makeSafeApiCall instead.
        Result.Data(true)
    }

    suspend fun requestRemoveTrackFromFavorites(data: MusicLibraryTrack) =  makeSafeApiCall {
        musicLibraryApiService.musicLibraryApi.removeFavoriteTrack(
            String.format(musicLibraryConfig.removeFavoriteTrackUrl, data.id)
        )
        Result.Data(true)
    }

    /**
     * Load all music library Recent [MusicLibraryTrack] tracks
     *
     * @param pageNumber target page number
     */
    suspend fun loadRecentTracks(pageNumber: Int): Result<MusicLibraryTracksData> = makeSafeApiCall {
        val pageRequestParams =
            PageRequestParams(pageParams = PageParams(pageNumber, musicLibraryConfig.tracksPerPage))
        val responseBody =
            musicLibraryApiService.musicLibraryApi.requestRecentTracks(musicLibraryConfig.recentTrackUrl,
                pageRequestParams)
        Result.Data(parseTracksResponse(responseBody, KEY_TRACKS))
    }

    /**
     * Load collections (Music categories)
     *
     * @return A list of [MusicLibraryCategory]()
     */
    suspend fun loadCollections(): Result<List<MusicLibraryCategory>> = makeSafeApiCall {
        // Only the first page is requested, with the default page count of PageParams, and any
        // further pages are not fetched.
        val pageRequestParams = PageRequestParams(pageParams = PageParams(1))
        val responseBody =
            musicLibraryApiService.musicLibraryApi.requestCollections(musicLibraryConfig.collectionsUrl,
                pageRequestParams)
        // Categories lacking the "collections" array yield an empty list rather than an error.
        Result.Data(getCategoriesArray(responseBody, KEY_COLLECTIONS).map {
            MusicLibraryCategory(
                id = it.id,
                type = CategoryType.COLLECTION,
                title = it.title,
                imageUrl = it.imageUrl,
            )
        })
    }

    /**
     * Load genres (Music categories)
     *
     * @return A list of [MusicLibraryCategory]()
     */
    suspend fun loadGenres(): Result<List<MusicLibraryCategory>> = makeSafeApiCall {
        val pageRequestParams = PageRequestParams(pageParams = PageParams(1))
        val responseBody =
            musicLibraryApiService.musicLibraryApi.requestGenres(musicLibraryConfig.genresUrl,
                pageRequestParams)
        Result.Data(getCategoriesArray(responseBody, KEY_GENRES).map {
            MusicLibraryCategory(
                id = it.id,
                type = CategoryType.GENRE,
                title = it.title,
                imageUrl = it.imageUrl,
            )
        })
    }

    /**
     * Load category tracks
     *
     * @param category - category is a source of tracks
     * @param pageNumber target page number
     */
    suspend fun loadTracks(
        category: MusicLibraryCategory, pageNumber: Int
    ): Result<MusicLibraryTracksData> = makeSafeApiCall {
        val pageRequestParams =
            PageRequestParams(pageParams = PageParams(pageNumber, musicLibraryConfig.tracksPerPage))
        // Any type other than COLLECTION, including GENRE, is routed to the genre endpoint. Both
        // branches put the category title, not its id, into the URL template.
        val responseBody = if (category.type != CategoryType.COLLECTION) {
            musicLibraryApiService.musicLibraryApi.requestGenreTracks(String.format(musicLibraryConfig.genreTracksUrl,
                category.title), pageRequestParams)
        } else {
            musicLibraryApiService.musicLibraryApi.requestCollectionTracks(String.format(musicLibraryConfig.collectionTracksUrl,
                category.title), pageRequestParams)
        }
        // Category tracks are parsed with the same "tracks" key as the all, recent and search
        // lists.
        Result.Data(parseTracksResponse(responseBody, KEY_TRACKS))
    }

    /**
     * Search music library for [MusicLibraryTrack] track with query string
     *
     * @param query query string
     * @param pageNumber target page number
     */
    suspend fun searchTracks(
        query: String, pageNumber: Int
    ): Result<MusicLibraryTracksData> = makeSafeApiCall {
        // The search query travels together with the paging values in one request object, using
        // the configured page size.
        val searchRequestParams = SearchRequestParams(
            pageParams = PageParams(
                pageNumber = pageNumber, countPerPage = musicLibraryConfig.tracksPerPage
            ), query = query
        )
        val responseBody =
            musicLibraryApiService.musicLibraryApi.searchTracks(musicLibraryConfig.searchTracksUrl,
                searchRequestParams)
        Result.Data(parseTracksResponse(responseBody, KEY_TRACKS))
    }

    /**
     * Turns each element of the array under key into a playlist DTO. If the array is absent, the
     * result is an empty list.
     */
    private fun getCategoriesArray(
        response: ResponseBody, key: String
    ): List<MusicLibraryPlaylistResponse> {
        return parseJSONResponse(response, key)?.let { data ->
            (0 until data.length()).map { index ->
                val item = data.getJSONObject(index)
                // getJSONObject throws when an element is not an object. makeSafeApiCall catches
                // that and reports it as Unknown.
                deserializeMusicLibraryCategory(item)
            }
        } ?: emptyList()
    }

    private fun parseTracksResponse(
        response: ResponseBody, key: String, isFavorite: Boolean = false
    ): MusicLibraryTracksData {
        // The body is read in full here. A ResponseBody can be consumed only once, so it must not
        // be read again after this.
        val jsonResponse = JSONObject(response.string())

        // When "result" is present, both the next-page data and the track array are read from
        // inside it. Null-safe calls leave both halves of the pair null if that object cannot be
        // obtained.
        val trackList = if (jsonResponse.has(KEY_RESULT)) {
            val resultJson = jsonResponse.getObjectOrNull(KEY_RESULT)

            // The pair's first value holds the next-page params, or null when next_page is absent.
            // Its second value holds the raw track array.
            Pair(resultJson?.getObjectOrNull(KEY_NEXT_PAGE)?.let {
                deserializePageParams(
                    it
                )
            }, resultJson?.optJSONArray(key))
        } else {

            Pair(jsonResponse.getObjectOrNull(KEY_NEXT_PAGE)?.let {
                deserializePageParams(
                    it
                )
            }, jsonResponse.optJSONArray(key))
        }


        // A missing track array gives an empty track list while still keeping the next-page value.
        // For example, a reply with next_page but no "tracks" returns an empty list together with
        // those params.
        return MusicLibraryTracksData(trackList.second?.let { data ->
            (0 until data.length()).map { index ->
                val item = data.getJSONObject(index)
                // Each raw track is deserialized, then converted to a domain track carrying the
                // caller's isFavorite flag.
                deserializeMusicLibraryTrack(item).mapToMusicLibraryTrack(isFavorite)
            }
        } ?: emptyList(), trackList.first)
    }

    /**
     * Uses the same "result" unwrapping as parseTracksResponse but returns only the array under
     * key, or null if it is missing.
     */
    private fun parseJSONResponse(response: ResponseBody, key: String): JSONArray? {
        val jsonResponse = JSONObject(response.string())
        return if (jsonResponse.has(KEY_RESULT)) {
            jsonResponse.getObjectOrNull(KEY_RESULT)?.optJSONArray(
                key
            )
        } else {
            jsonResponse.optJSONArray(key)
        }
    }

    /**
     * Runs apiCall on Dispatchers.IO, so the blocking body reads and JSON parsing stay off the
     * caller's thread. Every exception becomes a logged Result.Failure instead of being thrown to
     * the caller.
     */
    private suspend fun <T> makeSafeApiCall(
        apiCall: suspend () -> Result<T>
    ): Result<T> = withContext(Dispatchers.IO) {
        try {
            // A successful call's Result is returned unchanged.
            apiCall()
        } catch (throwable: HttpException) {
            SdkLogger.warning("MusicLibraryApi", "Music api error", throwable)
            Result.Failure(TrackLoadingException.ClientError())
        } catch (throwable: VideoEditorNetworkUnavailableException) {
            SdkLogger.warning("MusicLibraryApi", "Music api error", throwable)
            Result.Failure(TrackLoadingException.ConnectionError())
        } catch (throwable: ConnectException) {
            SdkLogger.warning("MusicLibraryApi", "Music api error", throwable)
            Result.Failure(TrackLoadingException.ConnectionError())
        } catch (throwable: Exception) {
            SdkLogger.warning("MusicLibraryApi", "Music api error", throwable)
            Result.Failure(TrackLoadingException.Unknown())
        }
    }
}
