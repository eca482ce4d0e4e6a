/*
 * Sends a user's message for a ticket view model: the first send creates a ticket, and later sends
 * append a message to it. The view model's pending ticket id chooses the path. A successful create
 * stores the new ticket id there, so the next call takes the message path. The upload flag
 * brackets the whole call, and any failure is tracked and turned into an error event.
 */
package app.support

import kotlinx.coroutines.flow.update

internal class SendTicketLambda(
    private val viewModel: TicketViewModel,
    private val message: String
) {
    suspend fun invoke() {
        // The finally block clears this flag, so it resets after success and after any caught
        // exception.
        viewModel.mutableState.update { it.copy(isMessageUploadRunning = true) }
        val localTicketId = viewModel.pendingTicketId
        try {
            val imageUris = viewModel.state.value.selectedImages.map { it.uri }
            if (localTicketId == null) {
                viewModel.analytics.track(
                    "createTicket",
                    mapOf(
                        "numberOfAttachments" to imageUris.size
                    )
                )
                val newTicket = viewModel.ticketRepository.createTicket(message, "android", imageUris)
                // Storing the id here makes every later call go to the sendMessage branch.
                viewModel.pendingTicketId = newTicket.ticketId
                viewModel.mutableState.update { state ->
                    state.copy(ticket = newTicket, selectedImages = emptyList())
                }
            } else {
                viewModel.analytics.track(
                    "sendMessage",
                    mapOf(
                        "ticketId" to localTicketId,
                        "numberOfAttachments" to imageUris.size
                    )
                )
                val response = viewModel.ticketRepository.sendMessage(localTicketId, message, imageUris)
                // If the current ticket or its message list is null, the response is dropped, and
                // neither the ticket nor the selected images change.
                viewModel.state.value.ticket?.messages?.toMutableList()?.apply {
                    add(response)
                    viewModel.mutableState.update {
                        it.copy(
                            ticket = it.ticket?.copy(
                                messages = this
                            ),
                            selectedImages = emptyList()
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Selected images are cleared only on success, so after a failure they are still in
            // state and this count reflects them.
            viewModel.analytics.track(
                "ticketSendError",
                mapOf(
                    "ticketId" to viewModel.pendingTicketId,
                    "numberOfAttachments" to viewModel.state.value.selectedImages.size,
                    "error" to e.message
                )
            )
            viewModel.eventFlow.emit(ShowError(message = e.message))
        } finally {
            viewModel.mutableState.update { it.copy(isMessageUploadRunning = false) }
        }
    }
}
