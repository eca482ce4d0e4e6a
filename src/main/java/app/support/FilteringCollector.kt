package app.support

import app.model.TicketPreview
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the status updates of the open ticket; FilteringFlow routes its upstream
 * through it.
 */
internal class FilteringCollector(
    private val downstream: FlowCollector<TicketPreview>,
    private val owner: TicketViewModel,
) : FlowCollector<TicketPreview> {
    override suspend fun emit(value: TicketPreview) {
        if (value.id == owner.pendingTicketId) {
            downstream.emit(value)
        }
    }
}
