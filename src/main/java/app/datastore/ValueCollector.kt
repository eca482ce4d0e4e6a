/*
 * Forwards the customer ULID from each preferences snapshot, emitting null when the key is absent.
 */
package app.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import app.prefs.PreferencesRepository

class ValueCollector(
    private val downstream: FlowCollector<String?>,
    private val settings: PreferencesRepository
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) =
        downstream.emit(value[settings.customerUlidKey])
}
