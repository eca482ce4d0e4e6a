/*
 * One-method sink for analytics events; LogcatLogger implements it with debug logging.
 */
package com.zalrerio.sdk.api.analytics

interface AnalyticsEventProvider {
    fun onEvent(event: ZalrerioAnalyticsEvent)
}
