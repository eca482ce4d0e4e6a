/*
 * Serializable body listing files to presign, as an attachments array whose items carry
 * original_name, mime_type and size JSON keys.
 */
package com.zalrerio.sdk.internal.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class PresignAttachmentsRequest(
  val attachments: List<Item>,
) {
  @Serializable
  data class Item(
    @SerialName("original_name")
    val originalName: String,
    @SerialName("mime_type")
    val mimeType: String,
    val size: Long,
  )
}
