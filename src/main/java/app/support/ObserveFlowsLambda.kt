package app.support

import app.chat.TicketRepository
import kotlinx.coroutines.flow.collectLatest

internal class ObserveFlowsLambda(val viewModel: TicketViewModel) {
    suspend operator fun invoke(
        ) {
        val it = (viewModel.ticketService as TicketRepository).getAttachmentUpdatesCollector()
        // collectLatest cancels handling of an older update once a newer one arrives.
        return ForwardingFlow(it, viewModel).collectLatest(UpdateStateCoroutine(viewModel))
    }
}
