/*
 * Declares the ticket contract for the current customer: two StateFlows hold the unread count, one
 * holds the ticket previews, plain flows carry waiting, status and agent-message events, and
 * suspend calls refresh, fetch, create, message and register the device.
 */
package app.chat

import android.net.Uri
import app.model.Message
import app.model.Ticket
import app.model.TicketPreview
import app.model.TicketWaiting
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Tickets of the current customer, their unread count and their realtime events.
 */
interface TicketService {
    val unreadCountFlow: StateFlow<Int>
    val unreadCountState: StateFlow<Int>
    val ticketsState: StateFlow<List<TicketPreview>>
    val waitingForAgentEvents: Flow<TicketWaiting>
    val ticketStatusEvents: Flow<TicketPreview>
    val agentMessages: Flow<Message>
    /**
     * Returns Unit, so callers see its outcome only through the state flows or a thrown exception.
     */
    suspend fun refreshTickets()
    suspend fun fetchTicket(id: String): Ticket
    suspend fun createTicket(subject: String, content: String, attachments: List<Uri>): Ticket
    suspend fun sendMessage(ticketId: String, content: String, attachments: List<Uri>): Message
    suspend fun registerDevice()
}
