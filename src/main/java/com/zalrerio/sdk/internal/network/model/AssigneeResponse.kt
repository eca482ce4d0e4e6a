/*
 * Decoded assignee: name may be JSON null, while id and type must be strings.
 */
package com.zalrerio.sdk.internal.network.model

import kotlinx.serialization.Serializable

@Serializable
internal data class AssigneeResponse(
    val id: String,
    val name: String?,
    val type: String
)
