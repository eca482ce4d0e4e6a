/*
 * Serializable payload where device token and type are required, while original id and device
 * identifier may be null.
 */
package com.zalrerio.sdk.internal.network.model

import kotlinx.serialization.Serializable

@Serializable
internal data class UpdateDeviceRequest(
    val originalId: String?,
    val deviceToken: String,
    val deviceType: String,
    val deviceIdentifier: String?,
)
