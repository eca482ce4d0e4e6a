/*
 * Implements the CustomerManager calls by launching each on a shared IO scope and returning at
 * once, so callers never see a result or an exception. Each body runs under one shared mutex, so
 * updates, logout and login never overlap. Failures are reported as analytics error events instead
 * of being thrown. chatRepository and analytics are public so that RefreshDeviceInfoJob can use
 * them.
 */
package app.customer

import app.analytics.AnalyticsTracker
import app.chat.ChatRepository
import app.chat.TicketService
import app.chat.TicketRepository
import com.zalrerio.sdk.api.notification.CustomerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class CustomerManagerImpl(
    val chatRepository: ChatRepository,
    private val ticketService: TicketService,
    val analytics: AnalyticsTracker
) : CustomerManager {
    /**
     * Nothing here cancels this scope, so launched work keeps running after the calling method has
     * returned.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private val mutex = Mutex()

    override fun updateCustomerInfo(originalId: String?, email: String?) {
        scope.launch {
            try {
                mutex.withLock {
                    // This is tracked before the update inside the lock. If updateCustomer then
                    // throws, both this event and updateCustomerInfoError are recorded.
                    analytics.track(
                        "updateCustomerInfo", mapOf(
                            "originalId" to originalId,
                            "email" to email
                        )
                    )
                    chatRepository.updateCustomer(email = email, originalId = originalId)
                }
            } catch (e: Exception) {
                // This runs after the lock is released, because withLock unlocks when its block
                // throws. e.message may be null.
                analytics.track(
                    "updateCustomerInfoError", mapOf(
                        "originalId" to originalId,
                        "email" to email,
                        "error" to e.message
                    )
                )
            }
        }
    }

    override fun logout() {
        scope.launch {
            try {
                mutex.withLock {
                    chatRepository.logoutDevice()
                    // A ticketService that is not TicketRepository throws here and is reported as
                    // logoutError.
                    val s = ticketService as TicketRepository
                    // Cleared only after logoutDevice returns without throwing.
                    s.unreadCountFlow.value = 0
                    s.ticketsState.value = emptyList()
                }
            } catch (e: Exception) {
                analytics.track(
                    "logoutError", mapOf(
                        "error" to e.message
                    )
                )
            }
        }
    }

    override fun login() {
        scope.launch {
            try {
                mutex.withLock {
                    // Only the session flag is set. Unlike updateCustomerInfo, a successful login
                    // tracks no event.
                    chatRepository.dataStore.setSessionActive(true)
                }
            } catch (e: Exception) {
                analytics.track(
                    "loginError", mapOf(
                        "error" to e.message
                    )
                )
            }
        }
    }
}
