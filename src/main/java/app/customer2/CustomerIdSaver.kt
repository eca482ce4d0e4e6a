package app.customer2

import androidx.datastore.preferences.core.edit
import app.prefs.CustomerUlidEditor

/**
 * Guarda en DataStore el X-Zalrerio-Customer devuelto por el server.
 */
class CustomerIdSaver(
    private val interceptor: CustomerHeaderInterceptor,
    private val customerId: String,
) {
    /**
     * Suspends until DataStore has committed the edit, so the id is stored before this returns.
     */
    suspend fun save() {
        interceptor.store.dataStore.edit(CustomerUlidEditor(interceptor.store, customerId))
    }
}
