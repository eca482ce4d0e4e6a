/*
 * Maps each Preferences snapshot to the stored originalId, null when unset, and passes it to the
 * downstream collector.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class OriginalIdCollector(
    private val downstream: FlowCollector<String?>,
    private val store: PreferencesRepository
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[store.originalIdKey])
    }
}
