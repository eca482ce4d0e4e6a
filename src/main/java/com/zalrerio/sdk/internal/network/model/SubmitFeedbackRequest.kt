/*
 * Serializable request body that holds a single integer rating, with no range check applied here.
 */
package com.zalrerio.sdk.internal.network.model

import kotlinx.serialization.Serializable

@Serializable
internal data class SubmitFeedbackRequest(
    val rating: Int
)
