/*
 * Serializable payload holding a customer's email and original id, both nullable.
 */
package com.zalrerio.sdk.internal.network.model

import kotlinx.serialization.Serializable

@Serializable
internal data class UpdateCustomerRequest(
    val email: String?,
    val originalId: String?,
)
