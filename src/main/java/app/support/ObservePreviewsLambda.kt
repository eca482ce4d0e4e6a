package app.support

import app.chat.TicketRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class ObservePreviewsLambda(
	private val viewModel: TicketPreviewViewModel
) : suspend (CoroutineScope) -> Unit {
	/**
	 * collectLatest cancels an unfinished update when a newer list arrives; the cast throws if
	 * ticketService is no TicketRepository.
	 */
	override suspend fun invoke(scope: CoroutineScope) {
		(viewModel.ticketService as TicketRepository).ticketsState.collectLatest(
			PreviewListCollector(viewModel)
		)
	}
}
