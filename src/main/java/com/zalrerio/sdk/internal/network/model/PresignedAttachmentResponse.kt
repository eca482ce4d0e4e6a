/*
 * Holds a serialized upload target (id, URL, HTTP method, headers, expiry), mapping snake_case
 * JSON keys onto these properties.
 */
package com.zalrerio.sdk.internal.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any key is absent.
 */
@Serializable
internal data class PresignedAttachmentResponse(
    val id: String,
    @SerialName("upload_url") val uploadUrl: String,
    @SerialName("upload_method") val uploadMethod: String,
    @SerialName("upload_headers") val uploadHeaders: Map<String, String>,
    @SerialName("expires_at") val expiresAt: String,
)
