package app.datastore

import kotlinx.coroutines.flow.FlowCollector
import ulid.ULID
import app.prefs.PreferencesRepository
import androidx.datastore.preferences.core.edit
import app.prefs.CustomerUlidEditor

class IdDefaultingCollector(
    private val downstream: FlowCollector<String>,
    private val settings: PreferencesRepository
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // A null id gets a fresh ULID, stored through CustomerUlidEditor before it is emitted.
        val id = value ?: ULID.randomULID().also { settings.dataStore.edit(CustomerUlidEditor(settings, it)) }

        downstream.emit(id)
    }
}
