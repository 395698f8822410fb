package com.fenriro.sdk.arcloud.ext

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.fenriro.sdk.audiobrowser.MusicCatalogue
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** M8: AR-cloud requests go out only over a usable network. */
@RunWith(RobolectricTestRunner::class)
class NetworkAvailabilityInterceptorTest {

    private val connectivityManager = RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val client = OkHttpClient.Builder().addInterceptor(NetworkAvailabilityInterceptor(connectivityManager)).build()
    private val request = Request.Builder().url("${MusicCatalogue.server.baseUrl()}soundstripe/tags").build()

    private fun transport(vararg transports: Int) {
        val capabilities = ShadowNetworkCapabilities.newInstance()
        transports.forEach { shadowOf(capabilities).addTransportType(it) }
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
    }

    @Test
    fun requestsGoOutOverWifiAndFailWithoutAUsableNetwork() {
        transport(NetworkCapabilities.TRANSPORT_WIFI)
        assertEquals(200, client.newCall(request).execute().use { it.code })
        transport(NetworkCapabilities.TRANSPORT_VPN)
        assertThrows(ArCloudNetworkUnavailableException::class.java) { client.newCall(request).execute() }
        shadowOf(connectivityManager).setDefaultNetworkActive(false)
        shadowOf(connectivityManager).setActiveNetworkInfo(null)
        assertThrows(ArCloudNetworkUnavailableException::class.java) { client.newCall(request).execute() }
    }
}
