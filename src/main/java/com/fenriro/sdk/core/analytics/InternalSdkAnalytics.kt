package com.fenriro.sdk.core.analytics

object InternalSdkAnalytics {

    /**
     * Turns the SDK's internal analytics events into the form handed to the host.
     */
    class InternalAnalyticsEventConverter
}
