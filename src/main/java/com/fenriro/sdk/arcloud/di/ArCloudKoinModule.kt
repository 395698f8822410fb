package com.fenriro.sdk.arcloud.di

import android.content.Context
import android.net.ConnectivityManager
import com.fenriro.sdk.arcloud.data.source.ArCloudEffectsRepository
import com.fenriro.sdk.arcloud.data.source.ArEffectsRepository
import com.fenriro.sdk.core.ui.R
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** Koin property key of the AR cloud's base URL. */
const val AR_CLOUD_URL = "arCloudApiUrl"

/**
 * The AR cloud's effects, which the camera's AR effect handler takes.
 */
internal val arCloudKoinModule = module {
    single<ArEffectsRepository> {
        ArCloudEffectsRepository(
            androidContext(),
            getPropertyOrNull<String>(AR_CLOUD_URL) ?: androidContext().getString(R.string.ar_cloud_api_url),
            androidContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        )
    }
}
