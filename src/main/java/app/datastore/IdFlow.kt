/*
 * Collects the stored customer ULID flow through IdDefaultingCollector, so a null value becomes a
 * freshly generated, stored ULID and collectors receive only non-null strings.
 */
package app.datastore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.prefs.PreferencesRepository
import app.prefs.StoredCustomerUlidFlow

class IdFlow(
    private val source: StoredCustomerUlidFlow,
    private val settings: PreferencesRepository
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(IdDefaultingCollector(collector, settings))
    }
}
