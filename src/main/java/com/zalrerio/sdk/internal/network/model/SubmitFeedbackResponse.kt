/*
 * Serializable reply that pairs a message string with a TicketFeedbackResponse, and both fields
 * must be present.
 */
package com.zalrerio.sdk.internal.network.model

import kotlinx.serialization.Serializable

@Serializable
internal data class SubmitFeedbackResponse(
    val message: String,
    val feedback: TicketFeedbackResponse
)
