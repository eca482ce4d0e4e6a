package app.datastore

import kotlinx.coroutines.flow.FlowCollector
import ulid.ULID

class IdDefaultingCollector(
    private val downstream: FlowCollector<String>,
    private val settings: SettingsStore
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // A null id gets a fresh ULID, stored through setId before it is emitted.
        val id = value ?: ULID.randomULID().also { settings.setId(it) }

        downstream.emit(id)
    }
}
