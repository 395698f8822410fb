/*
 * Retrofit calls to the theme server: the theme list from its themes path, and files from any URL,
 * streamed instead of read into memory.
 */
package com.fenriro.sdk.ve.data.autocut

import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The theme server at [AutoCutConfig.baseUrl]: the themes, and the tracks' audio.
 */
class AutoCutApiService(private val config: AutoCutConfig) {

    /**
     * Built on first access. A null base URL throws IllegalArgumentException there, and later
     * accesses run the builder again.
     */
    val autoCutApi: AutoCutApi by lazy {
        Retrofit.Builder()
            .baseUrl(requireNotNull(config.baseUrl) { "No AutoCut server set" })
            .build()
            .create(AutoCutApi::class.java)
    }

    interface AutoCutApi {
        @GET("themes")
        suspend fun getThemes(): ResponseBody

        @Streaming
        @GET
        suspend fun downloadFile(@Url url: String): ResponseBody
    }
}
