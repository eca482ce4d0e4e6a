/*
 * Holds the presign reply, decoding its attachments array into PresignedAttachmentResponse
 * entries.
 */
package com.zalrerio.sdk.internal.network.model

import kotlinx.serialization.Serializable

@Serializable
internal data class PresignAttachmentsResponse(
  val attachments: List<PresignedAttachmentResponse>,
)
