package app.support

import kotlinx.coroutines.flow.update

class LoadingFlagAction(val loading: Boolean, val viewModel: TicketPreviewViewModel) {
    operator fun invoke() {
        // Only hasPaidLicense changes; the rest of the state is kept.
        viewModel.state.update { it.copy(hasPaidLicense = loading) }
    }
}
