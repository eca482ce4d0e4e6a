package com.zalrerio.sdk.api.notification.model

/**
 * ticketId is non-null here, unlike in OpenZalrerioTicketDetailScreen; senderAvatarUrl may be null.
 */
data class InAppMessageData(
    val senderName: String,
    val message: String,
    val senderAvatarUrl: String?,
    val attachmentCount: Int,
    val ticketId: String,
)
