/*
 * Serializable payload pairing a ticket preview with its product ID.
 */
package com.zalrerio.sdk.internal.network.model

import kotlinx.serialization.Serializable

@Serializable
internal data class PusherMessageStatusResponse(
    val ticket: TicketPreviewResponse,
    val productId: String
)
