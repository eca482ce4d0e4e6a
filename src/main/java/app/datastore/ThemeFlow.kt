/*
 * Adapts a preferences flow into a theme String flow, handing each snapshot to
 * ThemeDefaultingCollector for defaulting and saving before emission.
 */
package app.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ThemeFlow(
    private val source: Flow<Preferences>,
    private val settings: SettingsStore
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(ThemeDefaultingCollector(collector, settings))
    }
}
