/*
 * Forwards a TicketWaiting downstream only when its ticketId equals the owner's pendingTicketId,
 * read anew on every emission; others are dropped.
 */
package app.support

import app.model.TicketWaiting
import kotlinx.coroutines.flow.FlowCollector

internal class TicketWaitingFilter(
    private val downstream: FlowCollector<TicketWaiting>,
    private val owner: TicketViewModel,
) : FlowCollector<TicketWaiting> {
    override suspend fun emit(value: TicketWaiting) {
        if (value.ticketId == owner.pendingTicketId) {
            downstream.emit(value)
        }
    }
}
