/*
 * Serializable payload: a message plus product, ticket and customer ID strings, all required.
 */
package com.zalrerio.sdk.internal.network.model

import kotlinx.serialization.Serializable

@Serializable
internal data class PusherTicketWaitingForAgentResponse(
    val message: String,
    val productId: String,
    val ticketId: String,
    val customerId: String
)
