/*
 * Wraps the network API, local preferences and analytics for customer and device registration:
 * fetching and updating the customer record, registering the push token and logging the device
 * out. Each write saves to preferences before the network call, so local state changes even if
 * that call throws.
 */
package app.chat

import app.analytics.AnalyticsTracker
import app.model.Customer
import app.prefs.PreferencesRepository
import com.zalrerio.sdk.internal.network.api.ZalrerioApi
import com.zalrerio.sdk.internal.network.model.LogoutDeviceRequest
import com.zalrerio.sdk.internal.network.model.UpdateCustomerRequest
import com.zalrerio.sdk.internal.network.model.UpdateDeviceRequest
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.tasks.await

class ChatRepository internal constructor(
    private val api: ZalrerioApi,
    internal val dataStore: PreferencesRepository,
    internal val analytics: AnalyticsTracker
) {
    suspend fun fetchCustomer(): Customer =
        api.getCustomer().let {
            Customer(id = it.id, email = it.email, name = it.name, originalId = it.originalId, isBlocked = it.isBlocked)
        }

    suspend fun updateCustomer(email: String?, originalId: String?) {
        // The originalId is saved locally first, so it stays even if the update call throws.
        dataStore.saveOriginalId(originalId)
        api.updateCustomer(UpdateCustomerRequest(email = email, originalId = originalId))
    }

    suspend fun updateDeviceToken(originalId: String?, token: String) {
        // Until preferences mark the customer as initialized, the token is neither stored nor
        // sent.
        if (!dataStore.isCustomerInitialized.first()) return
        dataStore.saveDeviceToken(token)
        api.updateDevice(
            UpdateDeviceRequest(
            originalId = originalId,
            deviceToken = token,
            deviceType = DEVICE_TYPE,
            deviceIdentifier = null
        )
        )
    }

    /**
     * Never throws. If only the logout request fails, it is tracked as logoutApiError and the
     * local data is still cleared and the token deleted. A failure fetching the token, clearing or
     * deleting is tracked as logoutError and skips the later steps.
     */
    suspend fun logoutDevice() {
        try {
            val token = FirebaseMessaging.getInstance().token.await()
            try {
                api.logoutDevice(LogoutDeviceRequest(originalId = null, deviceToken = token, deviceType = DEVICE_TYPE, deviceIdentifier = null))
            } catch (e: Exception) {
                analytics.track("logoutApiError", mapOf("error" to e.message))
            }
            dataStore.clear()
            FirebaseMessaging.getInstance().deleteToken().await()
        } catch (e: Exception) {
            analytics.track("logoutError", mapOf("error" to e.message))
        }
    }

    private companion object {
        /**
         * Sent as deviceType in both the device update and logout requests.
         */
        const val DEVICE_TYPE = "fcm"
    }
}
