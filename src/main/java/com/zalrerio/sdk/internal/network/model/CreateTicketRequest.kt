/*
 * Ticket creation body. attachmentIds is serialized under "attachment_ids" and may be null, while
 * the other properties keep their own names.
 */
package com.zalrerio.sdk.internal.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class CreateTicketRequest(
    val message: String,
    val channel: String,
    val deviceInfo: DeviceInfoRequest,
    @SerialName("attachment_ids") val attachmentIds: List<String>?,
)
