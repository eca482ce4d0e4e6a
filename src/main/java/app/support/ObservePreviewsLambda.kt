package app.support

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class ObservePreviewsLambda(
	private val viewModel: TicketPreviewViewModel
) : suspend (CoroutineScope) -> Unit {
	/**
	 * collectLatest cancels an unfinished update when a newer list arrives.
	 */
	override suspend fun invoke(scope: CoroutineScope) {
		viewModel.ticketService.ticketsState.collectLatest(
			PreviewListCollector(viewModel)
		)
	}
}
