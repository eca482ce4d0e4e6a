/*
 * Sends each tracked event to every injected provider, adding a timestamp, a fixed SDK string, the
 * cached user id and the environment. The user id is loaded on a background coroutine started at
 * construction, so events tracked before that load finishes carry a null id.
 */
package app.analytics

import app.prefs.PreferencesRepository
import app.prefs.StoredCustomerUlidFlow
import app.prefs.CustomerUlidFlow
import com.zalrerio.sdk.api.analytics.AnalyticsEventProvider
import com.zalrerio.sdk.api.analytics.ZalrerioAnalyticsEvent
import com.zalrerio.sdk.api.model.Environment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class AnalyticsTracker(
    private val providers: List<AnalyticsEventProvider>,
    private val store: PreferencesRepository,
    private val environment: Environment
) {
    /**
     * Volatile so the IO coroutine's write to userId is seen by threads that later call track.
     */
    @Volatile
    private var userId: String? = null

    init {
        // Loads the stored user id that tags every tracked event.
        CoroutineScope(Dispatchers.IO).launch {
            userId = CustomerUlidFlow(
                StoredCustomerUlidFlow(store.dataStore.data, store),
                store
            ).first()
        }
    }

    /**
     * With an empty providers list this does nothing, and each provider gets its own newly built
     * event object.
     */
    fun track(event: String, params: Map<String, Any?>) {
        for (provider in providers) {
            provider.onEvent(
                ZalrerioAnalyticsEvent(
                    event,
                    System.currentTimeMillis(),
                    "1.2.5",
                    userId,
                    environment,
                    // Null values are passed on as they are (e.g. a missing error message).
                    @Suppress("UNCHECKED_CAST") (params as Map<String, Any>)
                )
            )
        }
    }
}
