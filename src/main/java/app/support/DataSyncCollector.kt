package app.support

import app.prefs.StateDistinctFlow
import kotlinx.coroutines.flow.collectLatest

class DataSyncCollector(private val holder: SupportViewModel) {
    suspend fun collect() {
        // collectLatest drops an unfinished update when a newer value arrives, so loadingFlag
        // follows the latest state.
        StateDistinctFlow(holder.configStore.repository.dataStore.data, holder.configStore.repository)
            .collectLatest {
                holder.loadingFlag.value = it
            }
    }
}
