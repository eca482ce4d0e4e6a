package app.support

import kotlinx.coroutines.flow.update

internal class SendTicketLambda(
    private val repository: TicketViewModel,
    private val message: String
) {
    suspend fun invoke() {
        // Set before any network call. The finally block clears it on every path, including
        // failures.
        repository.mutableState.update { it.copy(isMessageUploadRunning = true) }
        val localTicketId = repository.pendingTicketId
        try {
            val imageUris = repository.state.value.selectedImages.map { it.uri }
            // With no pending ticket the message opens a new ticket. Every later message goes to
            // that ticket.
            if (localTicketId == null) {
                repository.analytics.track(
                    "createTicket",
                    mapOf(
                        "numberOfAttachments" to imageUris.size
                    )
                )
                val newTicket = repository.ticketRepository.createTicket(message, "android", imageUris)
                // Stored before the state update so that the next send uses sendMessage instead of
                // creating a second ticket.
                repository.pendingTicketId = newTicket.ticketId
                repository.mutableState.update { state ->
                    state.copy(ticket = newTicket, selectedImages = emptyList())
                }
            } else {
                repository.analytics.track(
                    "sendMessage",
                    mapOf(
                        "ticketId" to localTicketId,
                        "numberOfAttachments" to imageUris.size
                    )
                )
                val response = repository.ticketRepository.sendMessage(localTicketId, message, imageUris)
                // If the ticket or its message list is null, the state is left unchanged and the
                // selected images stay selected.
                repository.state.value.ticket?.messages?.toMutableList()?.apply {
                    add(response)
                    repository.mutableState.update {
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
            // On failure the selected images are kept, so this count is the unsent attachments.
            // The ticketId is null if creation failed.
            repository.analytics.track(
                "ticketSendError",
                mapOf(
                    "ticketId" to repository.pendingTicketId,
                    "numberOfAttachments" to repository.state.value.selectedImages.size,
                    "error" to e.message
                )
            )
            repository.eventFlow.emit(ShowError(message = e.message))
        } finally {
            repository.mutableState.update { it.copy(isMessageUploadRunning = false) }
        }
    }
}
