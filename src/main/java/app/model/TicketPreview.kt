/*
 * Summarises a ticket for a list by its id, state, assignee and latest message.
 */
package app.model

data class TicketPreview(
    val id: String,
    val state: String,
    val lastMessage: Message,
    val assignee: Assignee,
)
