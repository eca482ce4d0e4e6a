package app.support

import app.model.Ticket

internal suspend inline fun TicketViewModel.updateState(crossinline action: Ticket.() -> Ticket?) {
    var current: TicketDetailState
    // Retries until the ticket change is applied atomically; a missing ticket stays missing.
    do {
        current = mutableState.value
        // Action may run once per retry, and a null result clears the ticket.
        val updatedTicket = current.ticket?.action()
    } while (!mutableState.compareAndSet(current, current.copy(ticket = updatedTicket)))
}
