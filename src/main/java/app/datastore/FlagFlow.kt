package app.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FlagFlow(
    private val source: Flow<Preferences>,
    private val settings: SettingsStore
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // One Boolean per source emission; equal consecutive values pass through unfiltered.
        source.collect(FlagCollector(collector, settings))
    }
}
