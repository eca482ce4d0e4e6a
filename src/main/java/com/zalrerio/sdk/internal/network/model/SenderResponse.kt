/*
 * Serializable sender record in which id and type must be non-null, while name and profilePicture
 * may be null.
 */
package com.zalrerio.sdk.internal.network.model

import kotlinx.serialization.Serializable

@Serializable
internal data class SenderResponse(
    val id: String,
    val name: String?,
    val profilePicture: String?,
    val type: String
)
