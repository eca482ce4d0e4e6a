package app.support

import app.chat.TicketRepository

/**
 * Only disconnects; throws ClassCastException unless the cast holds.
 */
internal suspend fun TicketPreviewViewModel.disconnectSocket() {
    (ticketService as TicketRepository).pusherClient.disconnect()
}
