/*
 * Gets the current push token, stores it, and registers it with the stored originalId through
 * ChatRepository.updateDeviceToken.
 */
package app.chat

import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.tasks.await

internal class TokenRefreshLambda(
    private val repository: ChatRepository
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(isCustomerInitialized: Boolean) {
        // If fetching fails, the error is tracked and the last stored token is used; if none is
        // stored, nothing is tracked or sent.
        val newToken = try {
            val token = FirebaseMessaging.getInstance().token.await()
            repository.dataStore.saveDeviceToken(token)
            token
        } catch (e: Exception) {
            repository.analytics.track("firebaseTokenError", mapOf("error" to e.message))
            // Fall back to the last stored token
            repository.dataStore.deviceToken.first()
        } ?: return

        repository.analytics.track("updateDevice", mapOf("deviceToken" to newToken))

        val originalId = repository.dataStore.originalId.first()
        repository.updateDeviceToken(originalId, newToken)
    }
}
