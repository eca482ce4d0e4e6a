/*
 * Marks the ticket for chatId as read; any Exception is reported to analytics with that id and its
 * message rather than rethrown.
 */
package app.support

internal class MarkTicketReadLambda(val viewModel: TicketViewModel, val chatId: String) {
    suspend operator fun invoke() {
        try {
            viewModel.ticketRepository.markTicketRead(chatId)
        } catch (e: Exception) {
            viewModel.analytics.track(
                "markTicketLastMessageReadError", mapOf(
                    "ticketId" to chatId, "error" to e.message
                )
            )
        }
    }
}
