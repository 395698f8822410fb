/*
 * Builds the Retrofit ResourcesApi on OkHttp, with connect, read and write timeouts in seconds
 * (300 by default) and optional full-body logging. The retrofit and okHttpClient getters create
 * new objects on each access. Only the lazy resourcesApi reads them, so they are built once per
 * service. The base URL is only a formality, because callers pass a full URL through @Url, which
 * replaces it.
 */
package com.fenriro.sdk.effectplayer.adapter

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit

class FenriroResourceApiService(
    private val isLoggingEnabled: Boolean = false,
    private val connectTimeout: Long = DEFAULT_TIMEOUT,
    private val readTimeout: Long = DEFAULT_TIMEOUT,
    private val writeTimeout: Long = DEFAULT_TIMEOUT,
) {
    /**
     * Unsynchronized lazy, read only from the okHttpClient getter during the synchronized
     * resourcesApi initialization.
     */
    private val loggingInterceptor by lazy(LazyThreadSafetyMode.NONE) {
        HttpLoggingInterceptor().also {
            it.level = HttpLoggingInterceptor.Level.BODY
        }
    }

    private val retrofit: Retrofit
        get() = Retrofit.Builder()
            .client(okHttpClient.build())
            .baseUrl("http://localhost/")
            .build()

    private val okHttpClient: OkHttpClient.Builder
        get() {
            val builder = OkHttpClient()
                .newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
            if (isLoggingEnabled) builder.addInterceptor(loggingInterceptor)
            return builder
        }

    val resourcesApi: ResourcesApi by lazy {
        retrofit.create(ResourcesApi::class.java)
    }

    companion object {
        private const val DEFAULT_TIMEOUT = 300L
    }
}
