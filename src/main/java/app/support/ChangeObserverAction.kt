/*
 * Collects agent messages from the ticket service, and each one triggers a refresh of the ticket
 * preview.
 */
package app.support

internal class ChangeObserverAction(val viewModel: TicketPreviewViewModel) {
    suspend operator fun invoke() {
        viewModel.ticketService.agentMessages.collect(
            ChangeTriggerCollector(viewModel)
        )
    }
}
