package com.zalrerio.sdk.internal.network.model

import kotlinx.serialization.Serializable

/**
 * API response model for schedule information.
 */
@Serializable
internal data class ScheduleResponse(
    val id: String,
    val startTime: String,
    val endTime: String,
    val days: List<String>
)
