/*
 * Loads a ticket by id into the view model state, raising the loading flag around the fetch and
 * the error flag on failure.
 */
package app.support

import kotlinx.coroutines.flow.update

internal class TicketDetailLoader(val viewModel: TicketViewModel, val ticketId: String) {
    suspend operator fun invoke() {
        try {
            // Clearing hasError here resets any earlier failed load before this attempt.
            viewModel.mutableState.update { it.copy(isLoading = true, hasError = false) }
            val ticket = viewModel.ticketRepository.fetchTicket(ticketId)
            viewModel.mutableState.update {
                it.copy(
                    ticket = ticket,
                    isLoading = false
                )
            }
        } catch (e: Exception) {
            // Any exception ends loading with hasError set and is tracked together with the ticket
            // id.
            viewModel.analytics.track("ticketDetailInitError", mapOf("ticketId" to ticketId, "error" to e.message))
            viewModel.mutableState.update { it.copy(isLoading = false, hasError = true) }
        }
    }
}
