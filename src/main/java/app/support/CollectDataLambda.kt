/*
 * Collects the analytics data store's values through StateDistinctFlow and passes each one to
 * AwaitResponseHandler, which sets the FAQ state's paid-license flag.
 */
package app.support

import app.prefs.StateDistinctFlow
import kotlinx.coroutines.flow.collectLatest

internal class CollectDataLambda(private val viewModel: FaqViewModel) {
    suspend fun invoke() {
        val preferences = viewModel.analytics.dataStore
        // collectLatest cancels a handler call that is still running when a newer value arrives.
        return StateDistinctFlow(preferences.dataStore.data, preferences).collectLatest(
            AwaitResponseHandler(
                viewModel
            )
        )
    }
}
