package app.prefs

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.FlowCollector
import ulid.ULID

/**
 * Adapts a nullable stored id so the delegate always receives a non-null one.
 */
class CustomerUlidCollector(
    private val delegate: FlowCollector<String>,
    private val store: PreferencesRepository,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // No stored id yet: generate one and persist it before passing it on; a concurrent first
        // reader may have stored its own meanwhile, and that one is kept, so there is one customer
        val ulid = value ?: run {
            val fresh = ULID.randomULID()
            store.dataStore.edit { if (it[store.customerUlidKey] == null) it[store.customerUlidKey] = fresh }[store.customerUlidKey]!!
        }
        delegate.emit(ulid)
    }
}
