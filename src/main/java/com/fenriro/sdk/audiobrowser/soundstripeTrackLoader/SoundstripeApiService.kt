/*
 * Builds one Retrofit client for the Soundstripe catalogue. Every path is relative to the base
 * URL, which Retrofit requires to end with a slash. Lists are paged with JSON:API page[number] and
 * page[size] query parameters. Song lists and single songs decode through the reflection-free
 * adapters in SoundstripeResponse, and playlists and tags decode as plain item lists. Playlist
 * tracks come back as a raw body for the caller to parse and close.
 */
package com.fenriro.sdk.audiobrowser.soundstripeTrackLoader

import com.squareup.moshi.Moshi
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The Soundstripe catalogue (JSON:API) at [baseUrl], a setting.
 */
class SoundstripeApiService(baseUrl: String) {

    val soundstripeApi: SoundstripeApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
        .build()
        .create(SoundstripeApi::class.java)

    interface SoundstripeApi {

        @GET("songs")
        suspend fun getTracks(
            @Query("page[number]") page: Int,
            @Query("page[size]") perPage: Int
        ): SoundstripeResponse

        // The search text travels in filter[q], which Retrofit URL-encodes like every query value.
        @GET("songs")
        suspend fun searchTracks(
            @Query("filter[q]") query: String,
            @Query("page[number]") page: Int,
            @Query("page[size]") perPage: Int
        ): SoundstripeResponse

        // Each entry of query becomes one more query parameter beside the two paging ones.
        @GET("songs")
        suspend fun getTracksByTag(
            @QueryMap query: Map<String, String>,
            @Query("page[number]") page: Int,
            @Query("page[size]") perPage: Int
        ): SoundstripeResponse

        // The reply holds one song in data, with its related records in included.
        @GET("songs/{id}")
        suspend fun getTrackById(@Path("id") id: String): SoundstripeSongResponse

        @GET("playlists")
        suspend fun getPlaylists(
            @Query("page[number]") page: Int,
            @Query("page[size]") perPage: Int
        ): SoundstripeItemsResponse

        // Returned unparsed, so the caller must read and close the body.
        @GET("playlists/{id}")
        suspend fun getPlaylistTracks(
            @Path("id") playlistId: String,
            @Query("page[number]") page: Int,
            @Query("page[size]") pageSize: Int
        ): ResponseBody

        // filter[type] selects the kind of tag listed. The result is plain items, whose name comes
        // from the attributes.
        @GET("tags")
        suspend fun getTags(
            @Query("filter[type]") tagType: String,
            @Query("page[number]") page: Int,
            @Query("page[size]") perPage: Int
        ): SoundstripeItemsResponse
    }
}
