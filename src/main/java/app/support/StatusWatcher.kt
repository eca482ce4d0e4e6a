/*
 * Collects the ticket service's status events and discards each one, suspending while that flow
 * runs.
 */
package app.support

import kotlinx.coroutines.flow.collect

internal class StatusWatcher(val viewModel: TicketPreviewViewModel) {
    suspend operator fun invoke() {
        viewModel.ticketService.ticketStatusEvents.collect()
    }
}
