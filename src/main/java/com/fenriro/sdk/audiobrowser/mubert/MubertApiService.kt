package com.fenriro.sdk.audiobrowser.mubert

import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Mubert, the generated-music service, at [baseUrl] (a setting); the generated files are fetched
 * from their own URLs.
 */
class MubertApiService(private val baseUrl: String) {

    private val api: MubertApi by lazy {
        Retrofit.Builder().baseUrl(baseUrl).build().create(MubertApi::class.java)
    }

    fun getMubertApi(): MubertApi = api

    interface MubertApi {
        @Streaming
        @GET
        suspend fun downloadFile(@Url url: String): ResponseBody
    }
}
