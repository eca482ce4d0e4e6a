package app.customer

import app.datastore.FlagFlow
import app.datastore.SettingsStore
import app.chat.DeviceInfoCollector
import app.chat.DeviceInfoFlow
import kotlinx.coroutines.flow.collectLatest

internal class RefreshDeviceInfoJob (
    private val owner: DeviceInfoHost
) {
    /**
     * Suspends while the flow is collected and returns only if it completes or an exception is
     * caught.
     */
    suspend fun run() {
        try {
            owner.analytics.track(
                "refreshDeviceInfo",
                emptyMap()
            )
            owner.api.let {
                val store: SettingsStore = it.store

                // collectLatest cancels unfinished handling when a newer value arrives.
                DeviceInfoFlow(
                    FlagFlow(
                        store.dataStore.data,
                        store
                    )
                )
                    .collectLatest(DeviceInfoCollector(it))
            }
        } catch (e: Exception) {
            owner.analytics.track(
                "refreshDeviceInfoError",
                mapOf(
                    "error" to e.message
                )
            )
        }
    }
}
