/*
 * Serializable payload holding a device token and type, plus two nullable identifiers.
 */
package com.zalrerio.sdk.internal.network.model

import kotlinx.serialization.Serializable

@Serializable
data class LogoutDeviceRequest(
    val originalId: String?,
    val deviceToken: String,
    val deviceType: String,
    val deviceIdentifier: String?
)
