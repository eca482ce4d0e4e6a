/*
 * Serializable entry of id, question and answer strings; all three must be present in the input
 * because none has a default.
 */
package com.zalrerio.sdk.internal.network.model

import kotlinx.serialization.Serializable

@Serializable
internal data class KnowledgeBaseResponse(
    val id: String,
    val question: String,
    val answer: String
)
