package app.support

import app.chat.TicketRepository
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter

/**
 * Only updates for pendingTicketId pass, and a newer update cancels an unfinished state write.
 */
suspend fun TicketViewModel.observeFlow() {
    (ticketRepository as TicketRepository).messageUpdatesCollector
        .filter { it.ticketId == pendingTicketId }
        .collectLatest { update ->
            updateState {
                copy(isWaitingForAgent = true, waitingForAgentMessage = update.message)
            }
        }
}
