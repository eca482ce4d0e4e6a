/*
 * Collects agent messages from the repository, passing only those that clear the id filter on to
 * the message-list updater.
 */
package app.support

internal class AgentMessageObserverAction(val viewModel: TicketViewModel) {
    suspend operator fun invoke() {
        viewModel.ticketRepository.agentMessages.collect(
            IdFilterCollector(ItemUpdateCollector(viewModel), viewModel)
        )
    }
}
