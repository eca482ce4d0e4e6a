/*
 * Forwards the customerUlidKey value from each Preferences snapshot downstream, emitting null when
 * nothing has been stored.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class StoredCustomerUlidCollector(
    private val downstream: FlowCollector<String?>,
    private val store: PreferencesRepository
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        downstream.emit(value[store.customerUlidKey])
    }
}
