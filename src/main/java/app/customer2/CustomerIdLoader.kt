package app.customer2

import app.prefs.StateCombineFlow
import app.prefs.StateSampleFlow
import kotlinx.coroutines.flow.first

/**
 * Lee el customer id guardado en DataStore (StateCombineFlow + StateSampleFlow)
 * y devuelve el primer valor emitido.
 */
class CustomerIdLoader(
    private val interceptor: CustomerHeaderInterceptor,
) {
    suspend fun load(): String {
        val data = interceptor.store.dataStore.data
        val combined = StateCombineFlow(data, interceptor.store)
        // first() takes a single value and then cancels the flow, so DataStore is read once and
        // not observed afterwards.
        return StateSampleFlow(combined, interceptor.store).first()
    }
}
