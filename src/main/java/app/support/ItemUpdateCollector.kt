/*
 * Merges an incoming message into the loaded ticket's message list, publishes the new ticket in
 * the view model state, then marks that ticket read.
 */
package app.support

import androidx.lifecycle.viewModelScope
import app.model.Message
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class ItemUpdateCollector(val viewModel: TicketViewModel) : FlowCollector<Message> {
    override suspend fun emit(message: Message) {
        // A message that arrives before any ticket is loaded is dropped, not queued.
        val currentTicket = viewModel.state.value.ticket ?: return

        // Replace an existing message with the same id, otherwise append it
        val updatedMessages = if (currentTicket.messages.any { it.messageId == message.messageId }) {
            // Example: with messages a and b, an incoming b yields a and the new b, while an
            // incoming c yields a, b, c.
            currentTicket.messages.map { if (it.messageId == message.messageId) message else it }
        } else {
            currentTicket.messages + message
        }

        val updatedTicket = currentTicket.copy(messages = updatedMessages)

        viewModel.mutableState.update { it.copy(ticket = updatedTicket) }

        viewModel.viewModelScope.launch {
            // Launched so emit does not wait on marking read; it uses the ticket id read at the
            // start of emit.
            MarkTicketReadLambda(viewModel, currentTicket.ticketId).invoke()
        }
    }
}
