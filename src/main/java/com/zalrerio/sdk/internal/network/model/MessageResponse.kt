package com.zalrerio.sdk.internal.network.model

import kotlinx.serialization.Serializable

/**
 * Read through the serializer that kotlinx.serialization generates. The timestamp stays a raw
 * string, and attachments may be null, which is different from an empty list.
 */
@Serializable
internal data class MessageResponse(
    val id: String,
    val ticketId: String,
    val sender: SenderResponse,
    val content: String,
    val isRead: Boolean,
    val timestamp: String,
    val isAiTranslated: Boolean,
    val attachments: List<String>?
)
