/*
 * Serializable model pairing a ticket's id and plain-string state with nested last-message and
 * assignee responses.
 */
package com.zalrerio.sdk.internal.network.model

import kotlinx.serialization.Serializable

@Serializable
internal data class TicketPreviewResponse(
    val id: String,
    val state: String,
    val lastMessage: MessageResponse,
    val assigneeData: AssigneeResponse,
)
