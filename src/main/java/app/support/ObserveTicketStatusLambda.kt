/*
 * Runs a StateUpdateAction for each ticket status event that passes FilteringFlow, cancelling a
 * running action when a newer event arrives.
 */
package app.support

import kotlinx.coroutines.flow.collectLatest

internal class ObserveTicketStatusLambda(val viewModel: TicketViewModel) {
    suspend operator fun invoke(
        ) {
        return FilteringFlow(viewModel.ticketRepository.ticketStatusEvents, viewModel).collectLatest { StateUpdateAction(it, viewModel)() }
    }
}
