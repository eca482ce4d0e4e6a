package com.zalrerio.sdk.internal.network.model

import kotlinx.serialization.Serializable

// Envelope around a MessageResponse, keyed by "message" and "productId".
@Serializable
internal data class PusherMessageResponse(
    val message: MessageResponse,
    val productId: String,
)
