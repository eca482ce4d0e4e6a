/*
 * Turns each preferences snapshot into a Boolean flag for the downstream collector.
 */
package app.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import app.prefs.PreferencesRepository

class FlagCollector(
    private val downstream: FlowCollector<Boolean>,
    private val settings: PreferencesRepository
) : FlowCollector<Preferences> {
    /**
     * A missing key reads as null, which is not equal to true, so false is emitted.
     */
    override suspend fun emit(value: Preferences) = downstream.emit(value[settings.isLoggedInKey] == true)
}
