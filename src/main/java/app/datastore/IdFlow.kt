package app.datastore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IdFlow(
    private val source: IdSource,
    private val settings: SettingsStore
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Wraps collector so that a missing id is generated and stored.
        source.collect(IdDefaultingCollector(collector, settings))
    }
}
