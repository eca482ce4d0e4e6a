/*
 * Starts ticket detail: it logs an init event, resets state, records the pending id, then either
 * loads the ticket or clears the loading flags. Finally it starts three observers in the view
 * model's scope.
 */
package app.ticket

import androidx.lifecycle.viewModelScope
import app.support.AgentMessageObserverAction
import app.support.ObserveTicketStatusLambda
import app.support.TicketDetailLoader
import app.support.TicketDetailState
import app.support.TicketViewModel
import app.support.observeWaitingForAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LoadTicketDetail(
    private val viewModel: TicketViewModel,
    private val ticketId: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Skipped only when an id is already pending and no new id is given, so the current work
        // is kept.
        if (viewModel.pendingTicketId == null || ticketId != null) {
            viewModel.analytics.track("ticketDetailInit", mapOf("ticketId" to ticketId))
            viewModel.resetState()
            viewModel.pendingTicketId = ticketId
            if (ticketId != null) {
                viewModel.viewModelScope.launch { TicketDetailLoader(viewModel, ticketId)() }
            } else {
                // Compare-and-set loop retries if another writer changes the state between the
                // read and the write.
                var value: TicketDetailState
                do {
                    value = viewModel.mutableState.value
                } while (!viewModel.mutableState.compareAndSet(value, value.copy(isLoading = false, hasError = false)))
            }
            // These observers run in the view model's scope and outlive the invoking coroutine.
            viewModel.viewModelScope.launch { AgentMessageObserverAction(viewModel)() }
            viewModel.viewModelScope.launch { viewModel.observeWaitingForAgent() }
            viewModel.viewModelScope.launch { ObserveTicketStatusLambda(viewModel)() }
        }
    }
}
