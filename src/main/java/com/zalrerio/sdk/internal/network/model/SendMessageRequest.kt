package com.zalrerio.sdk.internal.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * API request model for sending a message.
 */
@Serializable
internal data class SendMessageRequest(
    val message: String,
    @SerialName("attachment_ids")
    val attachmentIds: List<String>?
)
