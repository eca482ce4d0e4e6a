/*
 * Wraps a preferences flow as a Boolean flow: each collect subscribes to the source and maps every
 * snapshot through FlagCollector.
 */
package app.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.prefs.PreferencesRepository

class FlagFlow(
    private val source: Flow<Preferences>,
    private val settings: PreferencesRepository
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(FlagCollector(collector, settings))
    }
}
