/*
 * Forwards a message downstream only when its ticket id equals the view model's pending ticket id.
 */
package app.support

import app.model.Message
import kotlinx.coroutines.flow.FlowCollector

internal class IdFilterCollector(val downstream: FlowCollector<Message>, val viewModel: TicketViewModel) : FlowCollector<Message> {
    override suspend fun emit(message: Message) {
        // The id is read again on every emit, so a change to pendingTicketId applies from the next
        // message.
        val targetId = viewModel.pendingTicketId
        if (message.ticketId == targetId) {
            downstream.emit(message)
        }
    }
}
