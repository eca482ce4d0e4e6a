package app.customer2

import app.prefs.StoredCustomerUlidFlow
import app.prefs.CustomerUlidFlow
import kotlinx.coroutines.flow.first

/**
 * Lee el customer id guardado en DataStore (StoredCustomerUlidFlow + CustomerUlidFlow)
 * y devuelve el primer valor emitido.
 */
class CustomerIdLoader(
    private val interceptor: CustomerHeaderInterceptor,
) {
    suspend fun load(): String {
        val data = interceptor.store.dataStore.data
        val stored = StoredCustomerUlidFlow(data, interceptor.store)
        // first() takes a single value and then cancels the flow, so DataStore is read once and
        // not observed afterwards.
        return CustomerUlidFlow(stored, interceptor.store).first()
    }
}
