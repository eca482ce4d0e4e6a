/*
 * Refreshes tickets while reporting progress in the preview state. It clears the error, marks
 * refreshing, awaits the service, then clears refreshing. Any exception is tracked and sets
 * hasError with refreshing off.
 */
package app.support

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal suspend fun TicketPreviewViewModel.refreshTicketPreview() {
    try {
        analytics.track("refreshTicketPreview", emptyMap())
        mutableState.update {
            it.copy(hasError = false, isRefreshing = true)
        }
        ticketService.refreshTickets()
        mutableState.update {
            it.copy(isRefreshing = false)
        }
        // Launched rather than awaited, so customer-info failures do not reach this catch block.
        viewModelScope.launch { refreshCustomerInfo() }
    } catch (e: Exception) {
        analytics.track("refreshTicketPreviewError", mapOf("error" to e.message))
        mutableState.update {
            it.copy(hasError = true, isRefreshing = false)
        }
    }
}
