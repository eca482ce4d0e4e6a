/*
 * Holds one question together with its answer and its string id.
 */
package app.model

data class KnowledgeBaseItem(
    val id: String,
    val question: String,
    val answer: String,
)
