package com.zalrerio.sdk.api.analytics

import android.util.Log

class LogcatLogger: AnalyticsEventProvider {
    override fun onEvent(event: ZalrerioAnalyticsEvent) {
        // Logs at debug level under the tag ZalrerioAnalytics; a missing customerId is printed as
        // null.
        Log.d(
            "ZalrerioAnalytics",
            "Event: ${event.name}, Properties: ${event.properties}, SDK Version: ${event.sdkVersion}, Environment: ${event.environment}, Customer ID: ${event.customerId}, Timestamp: ${event.timestamp}"
        )
    }
}
