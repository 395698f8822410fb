package com.fenriro.sdk.core.data

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Whether the device has a usable network, as a flow that follows the system's network callbacks
 * between [startListenConnectionChanges] and [stopListenConnectionChanges].
 */
class ConnectionManager(private val context: Context) {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val _hasConnection = MutableStateFlow(currentState())
    val hasConnection: StateFlow<ConnectionState> = _hasConnection

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) { _hasConnection.value = currentState() }
        override fun onLost(network: Network) { _hasConnection.value = currentState() }
    }

    fun startListenConnectionChanges() {
        _hasConnection.value = currentState()
        connectivityManager.registerDefaultNetworkCallback(callback)
    }

    fun stopListenConnectionChanges() {
        runCatching { connectivityManager.unregisterNetworkCallback(callback) }
    }

    private fun currentState(): ConnectionState {
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        val connected = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true ||
            connectivityManager.activeNetworkInfo?.isConnected == true
        return if (connected) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED
    }
}

enum class ConnectionState { CONNECTED, DISCONNECTED }

val ConnectionState.isConnected: Boolean
    get() = this == ConnectionState.CONNECTED
