/*
 * Watches waiting-for-agent events for the pending ticket only and marks that ticket as waiting,
 * copying the event's message. Nothing changes while no ticket is loaded.
 */
package app.support

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter

internal suspend fun TicketViewModel.observeWaitingForAgent() {
    ticketRepository.waitingForAgentEvents
        .filter { it.ticketId == pendingTicketId }
        .collectLatest { update ->
            updateState {
                copy(isWaitingForAgent = true, waitingForAgentMessage = update.message)
            }
        }
}
