package app.support

import app.prefs.DataStoreInterceptor
import kotlinx.coroutines.flow.collectLatest

internal class CollectDataLambda(private val viewModel: FaqViewModel) {
    suspend fun invoke() {
        val preferences = viewModel.analytics.preferences
        // collectLatest drops an unfinished state update when newer preferences arrive.
        return DataStoreInterceptor(preferences.dataStore.data, preferences).collectLatest(
            AwaitResponseHandler(
                viewModel
            )
        )
    }
}
