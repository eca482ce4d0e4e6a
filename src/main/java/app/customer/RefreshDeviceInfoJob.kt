/*
 * Tracks a refresh event and then watches the logged-in state stored in the owner's preferences.
 * Each value goes to a TokenRefreshLambda bound to the chat repository, and a newer value cancels
 * any handling still running.
 */
package app.customer

import app.prefs.LoggedInFlow
import app.prefs.PreferencesRepository
import app.chat.TokenRefreshLambda
import app.chat.StatusFlowAdapter
import kotlinx.coroutines.flow.collectLatest

internal class RefreshDeviceInfoJob (
    private val owner: CustomerManagerImpl
) {
    /**
     * This suspends while the flow keeps emitting. Any exception ends collection and is tracked as
     * refreshDeviceInfoError.
     */
    suspend fun run() {
        try {
            owner.analytics.track(
                "refreshDeviceInfo",
                emptyMap()
            )
            owner.chatRepository.let {
                val store: PreferencesRepository = it.dataStore

                StatusFlowAdapter(
                    LoggedInFlow(
                        store.dataStore.data,
                        store
                    )
                )
                    .collectLatest(TokenRefreshLambda(it))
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
