/*
 * Turns every agent message into a ticket preview refresh and ignores the message content itself.
 */
package app.support

import androidx.lifecycle.viewModelScope
import app.model.Message
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class ChangeTriggerCollector(val viewModel: TicketPreviewViewModel) : FlowCollector<Message> {
    override suspend fun emit(value: Message) {
        // Launching returns at once, so emit never waits for the refresh and collection keeps pace
        // with new messages.
        viewModel.viewModelScope.launch {
            viewModel.refreshTicketPreview()
        }
    }
}
