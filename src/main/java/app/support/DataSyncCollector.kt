package app.support

import app.prefs.StateDistinctFlow
import kotlinx.coroutines.flow.collectLatest

internal class DataSyncCollector(private val holder: TicketPreviewViewModel) {
    suspend fun collect() {
        // collectLatest drops an unfinished update when a newer value arrives, so hasPaidLicense
        // follows the latest state.
        StateDistinctFlow(holder.configStore.dataStore.dataStore.data, holder.configStore.dataStore)
            .collectLatest {
                LoadingFlagAction(it, holder)()
            }
    }
}
