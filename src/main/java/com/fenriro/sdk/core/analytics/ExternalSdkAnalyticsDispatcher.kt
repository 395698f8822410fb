/*
 * Forwards each analytics event and its parameters unchanged to the receiver given at
 * construction.
 */
package com.fenriro.sdk.core.analytics

class ExternalSdkAnalyticsDispatcher(private val receiver: ExternalSdkAnalyticsReceiver) {

    fun dispatch(event: String, params: Map<String, String>) {
        receiver.receive(event, params)
    }
}
