package app.support

import kotlinx.coroutines.flow.collectLatest

internal class ObserveFlowsLambda(val viewModel: TicketViewModel) {
    suspend operator fun invoke(
        ) {
        val it = viewModel.ticketRepository.ticketStatusEvents
        // collectLatest cancels handling of an older update once a newer one arrives.
        return FilteringFlow(it, viewModel).collectLatest { StateUpdateAction(it, viewModel)() }
    }
}
