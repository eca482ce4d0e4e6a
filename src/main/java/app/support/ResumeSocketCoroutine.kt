package app.support

import app.chat.TicketRepository
import app.realtime.PusherClient

/**
 * Only disconnects; throws ClassCastException unless both casts hold.
 */
suspend fun SupportViewModel.resumeSocket() {
    ((ticketService as TicketRepository).sessionStore as PusherClient).disconnect()
}
