/*
 * Customer record decoded from network JSON through kotlinx.serialization.
 */
package com.zalrerio.sdk.internal.network.model

import kotlinx.serialization.Serializable

/**
 * Under default Json settings, every field must be present, even nullable ones.
 */
@Serializable
internal data class CustomerResponse(
    val id: String,
    val email: String?,
    val name: String?,
    val originalId: String?,
    val isBlocked: Boolean
)
