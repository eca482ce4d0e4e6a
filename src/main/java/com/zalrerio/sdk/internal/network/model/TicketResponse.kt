/*
 * Holds one ticket decoded by kotlinx.serialization, with its assignee, messages, schedules and
 * agent-waiting status.
 */
package com.zalrerio.sdk.internal.network.model

import kotlinx.serialization.Serializable

/**
 * No field has a default value, so decoding needs each key; only waitingForAgentMessage accepts
 * null.
 */
@Serializable
internal data class TicketResponse(
    val id: String,
    val state: String,
    val assigneeData: AssigneeResponse,
    val messages: List<MessageResponse>,
    val schedules: List<ScheduleResponse>,
    val isWaitingForAgent: Boolean,
    val waitingForAgentMessage: String?,
    val hasTicketFeedback: Boolean,
)
