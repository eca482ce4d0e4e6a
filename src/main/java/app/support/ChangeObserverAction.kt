package app.support

class ChangeObserverAction(val viewModel: TicketPreviewViewModel) {
    suspend operator fun invoke() {
        // Suspends while ticket updates keep arriving, refreshing the preview on each.
        viewModel.chatService.ticketUpdatesCollector.collect(
            ChangeTriggerCollector(viewModel)
        )
    }
}
