/*
 * Maps each Preferences snapshot to the stored logged-in flag for a downstream Boolean collector,
 * emitting false when unset.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class LoggedInCollector(
    private val downstream: FlowCollector<Boolean>,
    private val store: PreferencesRepository
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        downstream.emit(value[store.isLoggedInKey] ?: false)
    }
}
