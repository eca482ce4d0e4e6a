/*
 * Sends each feedback event either to a snackbar or to the alert state that the UI reads.
 */
package app.ticket

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import app.support.FeedbackEvent
import app.support.ShowError
import app.support.ShowFeedback
import com.zalrerio.sdk.R
import kotlinx.coroutines.flow.FlowCollector
import ticketdetail.components.AlertKind

internal class EventCollector(
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
    private val state: MutableState<AlertKind?>
) : FlowCollector<FeedbackEvent> {
    /**
     * showSnackbar suspends until the snackbar is dismissed, so later events wait until then. A
     * null error message falls back to a localized unknown-error string.
     */
    override suspend fun emit(value: FeedbackEvent) {
        when (value) {
            is ShowError ->
                snackbarHostState.showSnackbar(value.message ?: context.getString(R.string.zalrerio_unknown_error))
            is ShowFeedback ->
                state.value = value.feedbackType
        }
    }
}
