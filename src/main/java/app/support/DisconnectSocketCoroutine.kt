package app.support

import app.chat.TicketRepository
import app.realtime.PusherClient

/**
 * Only disconnects; throws ClassCastException unless both casts hold.
 */
internal suspend fun TicketPreviewViewModel.disconnectSocket() {
    ((ticketService as TicketRepository).pusherClient as PusherClient).disconnect()
}
