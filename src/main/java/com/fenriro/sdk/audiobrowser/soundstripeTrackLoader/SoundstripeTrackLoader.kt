/*
 * Fetches tracks, playlists and tags from a remote music API through SoundstripeApiService and
 * turns the responses into MusicLibraryTrack and MusicLibraryCategory objects wrapped in Result.
 * Each public loader runs its request inside makeSafeApiCall, which moves the work to
 * Dispatchers.IO and turns thrown exceptions into a Result.Failure carrying a
 * TrackLoadingException kind. For track responses, mapLists joins three groups of items: audio
 * files, songs and artists. Each audio file finds its song by songId, and that song's first artist
 * link supplies the subtitle and image. The next page is offered only when the response's
 * links.next is non-empty, while playlist tracks are parsed from raw JSON text and never report a
 * next page.
 */
package com.fenriro.sdk.audiobrowser.soundstripeTrackLoader

import android.net.Uri
import androidx.annotation.VisibleForTesting
import com.fenriro.sdk.audiobrowser.data.Result
import com.fenriro.sdk.audiobrowser.data.TrackLoadingException
import com.fenriro.sdk.audiobrowser.domain.CategoryType
import com.fenriro.sdk.audiobrowser.domain.MusicLibraryCategory
import com.fenriro.sdk.audiobrowser.domain.MusicLibraryTrack
import com.fenriro.sdk.audiobrowser.domain.MusicLibraryTracksData
import com.fenriro.sdk.audiobrowser.domain.TrackSource
import com.fenriro.sdk.audiobrowser.musicLibraryTrackLoader.PageParams
import com.fenriro.sdk.core.exception.VideoEditorNetworkUnavailableException
import com.fenriro.sdk.core.ext.SdkLogger
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.HttpException
import java.net.ConnectException
import java.util.UUID

/**
 * Holds only the API service and no mutable state, so calls do not depend on each other or on
 * their order.
 */
internal class SoundstripeTrackLoader(private val soundstripeApiService: SoundstripeApiService) {

    /**
     * The caller chooses the page size here, while searchTracks and loadTracksByTag always request
     * TRACKS_PER_PAGE_NUMBER items.
     */
    suspend fun loadHomePage(pageNumber: Int, tracksPerPage: Int): Result<MusicLibraryTracksData> =
        makeSafeApiCall {
            soundstripeApiService.soundstripeApi.getTracks(
                page = pageNumber,
                perPage = tracksPerPage
            ).run {
                val tracks = parseSoundstripeResponse(this)
                // For example, page 3 with a non-empty next link yields PageParams(4), and an
                // empty or null link yields null, ending paging.
                val nextPage = getNextPageParams(pageNumber = pageNumber, links = links)
                Result.Data(MusicLibraryTracksData(tracks = tracks, nextPage = nextPage))
            }
        }

    suspend fun searchTracks(query: String, pageNumber: Int): Result<MusicLibraryTracksData> =
        makeSafeApiCall {
            // Retrofit encodes the query parameter itself.
            soundstripeApiService.soundstripeApi.searchTracks(
                query = query,
                page = pageNumber,
                perPage = TRACKS_PER_PAGE_NUMBER
            ).run {
                val tracks = parseSoundstripeResponse(this)
                val nextPage = getNextPageParams(pageNumber = pageNumber, links = links)
                Result.Data(MusicLibraryTracksData(tracks = tracks, nextPage = nextPage))
            }
        }

    /**
     * Always reads START_PAGE and uses playlistsNumber as the page size, so at most that many
     * playlists are returned, all typed COLLECTION, and a null name becomes an empty title.
     */
    suspend fun getPlaylists(playlistsNumber: Int): Result<List<MusicLibraryCategory>> =
        makeSafeApiCall {
            soundstripeApiService.soundstripeApi.getPlaylists(START_PAGE, playlistsNumber)
                .run {
                    Result.Data(
                        data.map {
                            MusicLibraryCategory(
                                id = it.id,
                                type = CategoryType.COLLECTION,
                                title = it.attributes.name.orEmpty(),
                                imageUrl = it.attributes.image // todo: think, if we really need link here
                            )
                        }
                    )
                }
        }

    /**
     * Requests up to PLAYLISTS_TRACK_PER_PAGE tracks for the given page, but the result's nextPage
     * is always null, so this result gives callers no further page.
     */
    suspend fun loadPlaylistTracks(
        playlistId: String,
        pageNumber: Int
    ): Result<MusicLibraryTracksData> =
        makeSafeApiCall {
            val response = soundstripeApiService.soundstripeApi.getPlaylistTracks(
                playlistId = playlistId,
                page = pageNumber,
                pageSize = PLAYLISTS_TRACK_PER_PAGE
            )
            // The body is read as raw text, so malformed JSON or a missing included array throws
            // inside makeSafeApiCall and becomes TrackLoadingException.Unknown.
            val tracks = parseSoundstripePlaylistTracksResponse(response.string())
            Result.Data(MusicLibraryTracksData(tracks, null))
        }

    /**
     * Returns at most TAGS_PER_PAGE tags from the first page only, each typed GENRE with no image.
     */
    suspend fun loadTags(category: String): Result<List<MusicLibraryCategory>> =
        makeSafeApiCall {
            soundstripeApiService.soundstripeApi.getTags(
                tagType = category,
                page = START_PAGE,
                perPage = TAGS_PER_PAGE
            ).run {
                Result.Data(
                    data.map {
                        MusicLibraryCategory(
                            id = it.id,
                            type = CategoryType.GENRE,
                            title = it.attributes.name.orEmpty(),
                            imageUrl = null
                        )
                    }
                )
            }
        }

    suspend fun loadTracksByTag(
        category: String,
        tag: String,
        pageNumber: Int
    ): Result<MusicLibraryTracksData> = makeSafeApiCall {
        soundstripeApiService.soundstripeApi.getTracksByTag(
            query = mapOf("filter[tags][${category}]" to tag),
            page = pageNumber,
            perPage = TRACKS_PER_PAGE_NUMBER
        ).run {
            val tracks = parseSoundstripeResponse(this)
            val nextPage = getNextPageParams(pageNumber = pageNumber, links = links)
            Result.Data(MusicLibraryTracksData(tracks = tracks, nextPage = nextPage))
        }
    }

    @VisibleForTesting
    fun parseSoundstripeResponse(response: SoundstripeResponse): List<MusicLibraryTrack> {
        val songsList = response.data
        val audioFilesList = mutableListOf<SoundstripeItem>()
        val artistList = mutableListOf<SoundstripeItem>()
        response.included.forEach {
            when (it.type) {
                AUDIO_FILE_TYPE -> audioFilesList.add(it)
                ARTISTS_TYPE -> artistList.add(it)
            }
        }
        return mapLists(audioFilesList, artistList, songsList)
    }

    @VisibleForTesting
    fun parseSoundstripePlaylistTracksResponse(response: String): List<MusicLibraryTrack> {
        val songsList = mutableListOf<SoundstripeSongItem>()
        val audioFilesList = mutableListOf<SoundstripeItem>()
        val artistList = mutableListOf<SoundstripeItem>()
        val json = JSONObject(response)
        val includedJsonArray = json.getJSONArray(KEY_INCLUDED)

        // A new Moshi instance and new adapters are built on each call.
        val moshi = Moshi.Builder().build()
        val itemAdapter: JsonAdapter<SoundstripeItem> = moshi.adapter(SoundstripeItem::class.java)
        val songItemAdapter: JsonAdapter<SoundstripeSongItem> =
            moshi.adapter(SoundstripeSongItem::class.java)

        for (i in 0 until includedJsonArray.length()) {
            val includedJsonObject = includedJsonArray.getJSONObject(i)
            // optString gives an empty string when the type key is absent, so such entries match
            // no branch and are skipped.
            when (includedJsonObject.optString(KEY_TYPE)) {
                AUDIO_FILE_TYPE -> {
                    // A single item whose shape fails to decode makes fromJson throw, which aborts
                    // the whole parse instead of skipping that item.
                    val item = itemAdapter.fromJson(includedJsonObject.toString())
                    if (item != null) audioFilesList.add(item)
                }
                ARTISTS_TYPE -> {
                    val item = itemAdapter.fromJson(includedJsonObject.toString())
                    if (item != null) artistList.add(item)
                }
                SONGS_TYPE -> {
                    val songItem = songItemAdapter.fromJson(includedJsonObject.toString())
                    if (songItem != null) songsList.add(songItem)
                }
            }
        }
        return mapLists(audioFilesList, artistList, songsList)
    }

    /**
     * Produces one track per audio file, in audio-file order. Songs that no audio file points to
     * yield nothing, and each lookup is a linear search through the song and artist lists.
     */
    private fun mapLists(
        audioFilesList: List<SoundstripeItem>,
        artistList: List<SoundstripeItem>,
        songsList: List<SoundstripeSongItem>
    ) = mutableListOf<MusicLibraryTrack>().apply {
        audioFilesList.forEach { audioItem ->
            val songItem = songsList.find { it.id == audioItem.attributes.songId }

            // When the song or its artist link is missing, this falls back to an empty id rather
            // than null.
            val artistId = songItem
                ?.relationships
                ?.artists
                ?.data
                ?.firstOrNull()
                ?.id
                .orEmpty()

            val artistItem = artistList.find { it.id == artistId }

            add(
                MusicLibraryTrack(
                    id = UUID.nameUUIDFromBytes(audioItem.id.toByteArray()).toString(),
                    title = songItem?.attributes?.title.orEmpty(),
                    uri = Uri.parse(audioItem.attributes.versions?.mp3),
                    durationMs = (audioItem.attributes.duration?.times(1000))?.toLong() ?: 0,
                    subtitle = artistItem?.attributes?.name,
                    imageUrl = artistItem?.attributes?.image,
                    false,
                    trackSource = TrackSource.REMOTE,
                    0L,
                    toMs = (audioItem.attributes.duration?.times(1000))?.toLong() ?: 0,
                    sourceUrl = audioItem.attributes.versions?.mp3.orEmpty()
                )
            )
        }
    }

    @VisibleForTesting
    internal fun getNextPageParams(pageNumber: Int, links: SoundstripeLinks): PageParams? =
        if (links.next.isNullOrEmpty()) {
            null
        } else {
            PageParams(pageNumber + 1)
        }

    /**
     * The catch order matters: the specific types must come before Exception or they would never
     * match. Every HTTP error status maps to ClientError, and both network-unavailable and
     * ConnectException map to ConnectionError. Everything else, including parse errors, maps to
     * Unknown. Each failure is logged before it is returned.
     */
    private suspend fun <T> makeSafeApiCall(block: suspend () -> Result<T>): Result<T> =
        withContext(Dispatchers.IO) {
            try {
                block()
            } catch (e: HttpException) {
                SdkLogger.warning("SoundstripeApi", "Music api error", e)
                Result.Failure(TrackLoadingException.ClientError())
            } catch (e: VideoEditorNetworkUnavailableException) {
                SdkLogger.warning("SoundstripeApi", "Music api error", e)
                Result.Failure(TrackLoadingException.ConnectionError())
            } catch (e: ConnectException) {
                SdkLogger.warning("SoundstripeApi", "Music api error", e)
                Result.Failure(TrackLoadingException.ConnectionError())
            } catch (e: Exception) {
                SdkLogger.warning("SoundstripeApi", "Music api error", e)
                Result.Failure(TrackLoadingException.Unknown())
            }
        }

    private companion object {
        /**
         * Page numbering starts at 1 for every request that does not take a page number from the
         * caller.
         */
        const val START_PAGE = 1
        const val TRACKS_PER_PAGE_NUMBER = 20
        const val TAGS_PER_PAGE = 100
        const val PLAYLISTS_TRACK_PER_PAGE = 50

        const val KEY_TYPE = "type"
        const val KEY_INCLUDED = "included"

        /**
         * These type strings from the included array decide which list each item is sorted into.
         */
        const val AUDIO_FILE_TYPE = "audio_files"
        const val ARTISTS_TYPE = "artists"
        const val SONGS_TYPE = "songs"
    }
}
