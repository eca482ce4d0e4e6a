package app.support

class FlowObserverAction(val viewModel: TicketViewModel) {
    suspend operator fun invoke() {
        // Updates are filtered to the pending ticket before merging into the loaded one.
        viewModel.chatService.ticketUpdatesCollector.collect(
            IdFilterCollector(ItemUpdateCollector(viewModel), viewModel)
        )
    }
}
