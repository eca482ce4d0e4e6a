/*
 * Copies the state and assignee from a preview onto the loaded ticket in the view model state.
 */
package app.support

import app.model.TicketPreview
import kotlinx.coroutines.flow.update

internal class StateUpdateAction(val update: TicketPreview, val viewModel: TicketViewModel) {
    operator fun invoke() {
        viewModel.mutableState.update {
            // With no ticket loaded, ticket stays null and the update has no effect.
            it.copy(
                ticket = it.ticket?.copy(
                    state = update.state,
                    assignee = update.assignee
                )
            )
        }
    }
}
