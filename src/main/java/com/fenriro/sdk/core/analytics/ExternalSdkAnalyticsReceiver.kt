package com.fenriro.sdk.core.analytics

import com.fenriro.sdk.core.ext.SdkLogger

/**
 * Receives the SDK's analytics events meant for the host.
 */
class ExternalSdkAnalyticsReceiver {

    fun receive(event: String, params: Map<String, String>) {
        SdkLogger.debug("ExternalSdkAnalytics", "$event $params")
    }
}
