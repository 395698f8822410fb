/*
 * Builds one Retrofit client for the host's music library and hands out its API interface. Every
 * method takes the request's full address as a @Url argument, so the base URL only roots the
 * client and resolves any relative address. Page and search calls POST a body that Moshi writes,
 * while every call returns the raw ResponseBody and leaves parsing to the caller.
 */
package com.fenriro.sdk.audiobrowser.musicLibraryTrackLoader

import com.squareup.moshi.Moshi
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The host's own music library; every call takes its full URL from MusicLibraryConfig, so
 * [baseUrl] only roots the client.
 */
class MusicLibraryApiService(baseUrl: String) {

    /**
     * Moshi is built without a Kotlin reflection factory. The request classes marked for generated
     * adapters are therefore written by the adapters Moshi finds by the name <Class>JsonAdapter,
     * which are defined beside those classes.
     */
    val musicLibraryApi: MusicLibraryApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
        .build()
        .create(MusicLibraryApi::class.java)

    interface MusicLibraryApi {
        // The home page is read with a plain GET and carries no body.
        @GET
        suspend fun requestHomePage(@Url url: String): ResponseBody

        @POST
        suspend fun requestAllTracks(@Url url: String, @Body params: PageRequestParams): ResponseBody

        @POST
        suspend fun requestFavoriteTracks(@Url url: String, @Body params: PageRequestParams): ResponseBody

        @POST
        suspend fun requestRecentTracks(@Url url: String, @Body params: PageRequestParams): ResponseBody

        @POST
        suspend fun requestCollections(@Url url: String, @Body params: PageRequestParams): ResponseBody

        @POST
        suspend fun requestGenres(@Url url: String, @Body params: PageRequestParams): ResponseBody

        @POST
        suspend fun requestGenreTracks(@Url url: String, @Body params: PageRequestParams): ResponseBody

        @POST
        suspend fun requestCollectionTracks(@Url url: String, @Body params: PageRequestParams): ResponseBody

        @POST
        suspend fun searchTracks(@Url url: String, @Body params: SearchRequestParams): ResponseBody

        // Adding and removing a favourite send no body, so the URL alone must name the track.
        @PUT
        suspend fun addFavoriteTrack(@Url url: String): ResponseBody

        @DELETE
        suspend fun removeFavoriteTrack(@Url url: String): ResponseBody

        // @Streaming keeps the body unbuffered so large files can be read as a stream. The caller
        // must read and close it.
        @Streaming
        @GET
        suspend fun downloadFile(@Url url: String): ResponseBody
    }
}
