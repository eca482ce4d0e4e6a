/*
 * Loads knowledge-base entries from the API and maps each one to a KnowledgeBaseItem, with a fixed
 * leading prefix stripped from the question text.
 */
package app.chat

import app.mapper.FeedbackDraftStore
import app.model.KnowledgeBaseItem
import com.zalrerio.sdk.internal.network.api.ZalrerioApi

class KnowledgeBaseRepository internal constructor(
    private val api: ZalrerioApi,
    feedbackDraftStore: FeedbackDraftStore
) {
    /**
     * Questions without that prefix pass through unchanged, because removePrefix returns the
     * string as it is.
     */
    suspend fun fetchKnowledgeBase(): List<KnowledgeBaseItem> =
        api.listKnowledgeBase().map { dto ->
            val cleanQuestion = dto.question.removePrefix("Helpdesk.example |")
            KnowledgeBaseItem(
                id = dto.id,
                question = cleanQuestion,
                answer = dto.answer
            )
        }

}
