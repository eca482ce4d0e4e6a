/*
 * Immutable record of one analytics event, handed whole to AnalyticsEventProvider.onEvent.
 */
package com.zalrerio.sdk.api.analytics

import com.zalrerio.sdk.api.model.Environment

data class ZalrerioAnalyticsEvent(
    val name: String,
    val timestamp: Long,
    val sdkVersion: String,
    val customerId: String?,
    val environment: Environment,
    val properties: Map<String, Any>,
)
