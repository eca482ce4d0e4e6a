/*
 * Immutable FAQ screen snapshot whose defaults describe a loading screen with no items, no error
 * and no paid license.
 */
package app.support

import app.model.KnowledgeBaseItem

internal data class FaqState(
    val knowledgeBaseItems: List<KnowledgeBaseItem> = emptyList(),
    val isLoading: Boolean = true,
    val hasError: Boolean = false,
    val isRefreshing: Boolean = false,
    val hasPaidLicense: Boolean = false,
)
