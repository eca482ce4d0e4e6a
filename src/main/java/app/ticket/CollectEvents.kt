/*
 * Collects the ticket view model's feedback events for as long as the invoking coroutine runs,
 * passing each one to a new EventCollector.
 */
package app.ticket

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import app.support.TicketViewModel
import kotlinx.coroutines.CoroutineScope
import ticketdetail.components.AlertKind

internal class CollectEvents(
    private val viewModel: TicketViewModel,
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
    private val state: MutableState<AlertKind?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collect suspends until the flow ends or the coroutine is cancelled.
        viewModel.events.collect(EventCollector(snackbarHostState, context, state))
    }
}
