/*
 * Runs the ticket preview startup load: tracks an analytics event, sets loading with the error
 * flag cleared, refreshes tickets through the service, then clears loading; any exception is
 * tracked with its message and sets hasError.
 */
package app.support

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class InitPreviewLambda(
	private val viewModel: TicketPreviewViewModel
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		try {
			viewModel.analytics.track("initTicketPreview", emptyMap())
			viewModel.mutableState.update {
				it.copy(isLoading = true, hasError = false)
			}
			viewModel.ticketService.refreshTickets()
			viewModel.mutableState.update { it.copy(isLoading = false) }
		} catch (exception: Exception) {
			viewModel.analytics.track("initTicketPreviewError", mapOf("error" to exception.message))
			viewModel.mutableState.update { it.copy(isLoading = false, hasError = true) }
		}
	}
}
