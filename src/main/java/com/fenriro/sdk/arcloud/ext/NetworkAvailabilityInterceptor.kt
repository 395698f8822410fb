/*
 * Gates every OkHttp call on connectivity by reading the active network and its capabilities from
 * ConnectivityManager. The call proceeds only when that network reports Wi-Fi, cellular, Ethernet
 * or Bluetooth transport. Otherwise, including when there is no active network or its capabilities
 * are null, the local provider throws ArCloudNetworkUnavailableException and no request is sent.
 */
package com.fenriro.sdk.arcloud.ext

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.fenriro.sdk.arcloud.data.source.remote.NetworkExceptionProvider
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Checks the network state before the request proceeds and fails with an exception
 * when there is no active network with a suitable transport.
 */
internal class NetworkAvailabilityInterceptor(
    private val connectivityManager: ConnectivityManager
) : Interceptor {

    /**
     * Because throwException returns Nothing, it can sit on the right of an elvis operator, so the
     * vals below get non-null types without extra checks.
     */
    private val exceptionProvider = object : NetworkExceptionProvider {
        override fun throwException(): Nothing {
            throw ArCloudNetworkUnavailableException
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val activeNetwork: Network = connectivityManager.activeNetwork
            ?: exceptionProvider.throwException()

        val networkCapabilities: NetworkCapabilities =
            connectivityManager.getNetworkCapabilities(activeNetwork)
                ?: exceptionProvider.throwException()

        // Only the transport type is checked here, not whether the network actually reaches the
        // internet.
        val isNetworkOk =
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)

        if (!isNetworkOk) {
            exceptionProvider.throwException()
        }

        return chain.proceed(chain.request())
    }
}
