/*
 * Fetches knowledge base items into the FAQ state, moving it from loading to either the items or
 * an error flag.
 */
package app.support

internal class LoadKnowledgeBaseLambda(private val viewModel: FaqViewModel) {
    suspend fun invoke() {
        // Each assignment replaces the whole state, so isRefreshing and hasPaidLicense fall back
        // to false.
        viewModel.uiState.value = FaqState(
            isLoading = true
        )

        try {
            val data = viewModel.apiService.fetchKnowledgeBase()
            viewModel.uiState.value = FaqState(
                knowledgeBaseItems = data,
                isLoading = false
            )
        } catch (e: Exception) {
            viewModel.uiState.value = FaqState(
                isLoading = false,
                hasError = true
            )
        }
    }
}
