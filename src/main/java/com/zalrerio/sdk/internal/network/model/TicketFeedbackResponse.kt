/*
 * Carries a ticket id and its integer rating as a kotlinx.serialization model.
 */
package com.zalrerio.sdk.internal.network.model

import kotlinx.serialization.Serializable

@Serializable
internal data class TicketFeedbackResponse(
    val ticketId: String,
    val rating: Int,
)
