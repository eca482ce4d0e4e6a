package app.support

import kotlinx.coroutines.flow.update

// Stores the latest paid-license flag in the FAQ state
internal class AwaitResponseHandler(private val viewModel: FaqViewModel) : suspend (Boolean) -> Unit {
    override suspend fun invoke(hasPaidLicense: Boolean) {
        // update retries on contention, so other FAQ fields written concurrently are kept.
        viewModel.uiState.update { current ->
            current.copy(hasPaidLicense = hasPaidLicense)
        }
    }
}
