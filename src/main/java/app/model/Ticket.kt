/*
 * Holds a full ticket with its state, assignee, messages, schedules and waiting-for-agent and
 * feedback flags.
 */
package app.model

data class Ticket(
    val ticketId: String,
    val state: String,
    val assignee: Assignee,
    val messages: List<Message>,
    val schedules: List<Schedule>,
    val isWaitingForAgent: Boolean,
    val waitingForAgentMessage: String?,
    val hasTicketFeedback: Boolean
)
