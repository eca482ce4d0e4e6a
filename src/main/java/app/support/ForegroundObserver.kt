/*
 * Ties the socket to the app's foreground state. Each start launches device registration in the
 * view model's scope and reports failures to analytics. Each stop launches a disconnect of the
 * repository's pusher client.
 */
package app.support

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.chat.TicketRepository
import kotlinx.coroutines.launch

internal class ForegroundObserver(private val owner: TicketPreviewViewModel) : DefaultLifecycleObserver {
    override fun onStart(lifecycleOwner: LifecycleOwner) {
        owner.viewModelScope.launch {
            try {
                owner.ticketService.registerDevice()
            } catch (e: Exception) {
                // Only the exception message is sent, so an exception without a message records a
                // null error.
                owner.analytics.track(
                    "websocketForegroundStartError",
                    mapOf("error" to e.message)
                )
            }
        }
    }

    override fun onStop(lifecycleOwner: LifecycleOwner) {
        // The cast throws ClassCastException when ticketService is not a TicketRepository.
        owner.viewModelScope.launch {
            (owner.ticketService as TicketRepository).pusherClient.disconnect()
        }
    }
}
