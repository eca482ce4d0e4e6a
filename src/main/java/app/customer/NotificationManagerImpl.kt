/*
 * Connects push messages, device tokens and launch intents to the chat SDK. On construction it
 * starts two background coroutines: one re-sends device info each time the stored preferences
 * emit, and one refreshes tickets. Incoming messages tagged with the SDK source are decoded into
 * in-app banners on a shared flow, and they trigger a ticket refresh when they carry a ticket id.
 * Intents are mapped to a screen action, and failures in the background steps are caught and
 * logged as analytics events.
 */
package app.customer

import android.content.Intent
import app.analytics.AnalyticsTracker
import app.chat.ChatRepository
import app.chat.StatusFlowAdapter
import app.chat.TicketService
import app.chat.TokenRefreshLambda
import app.prefs.LoggedInFlow
import com.zalrerio.sdk.api.model.ZalrerioIntentAction
import com.zalrerio.sdk.api.notification.NotificationManager
import com.zalrerio.sdk.api.notification.model.InAppMessageData
import com.zalrerio.sdk.internal.network.model.SenderResponse
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class NotificationManagerImpl(
    private val repository: ChatRepository,
    private val ticketSource: TicketService,
    private val eventLogger: AnalyticsTracker,
    private val json: Json
) : NotificationManager {
    /**
     * All background work in this class is launched on this IO-dispatched scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * tryEmit never suspends here: if a collector falls behind, only the newest pending message is
     * kept, so two messages arriving before it resumes leave just the second.
     */
    private val inAppMessageChannel = MutableSharedFlow<InAppMessageData>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val inAppMessageFlow: Flow<InAppMessageData> = inAppMessageChannel
    /**
     * Exposed directly from the ticket service, so the unread count is whatever that service
     * holds.
     */
    override val unreadMessageCount: StateFlow<Int> = ticketSource.unreadCountState

    init {
        scope.launch {
            try {
                eventLogger.track("refreshDeviceInfo", emptyMap())
                // Re-send device info whenever the stored preferences change
                val flow = repository.dataStore.dataStore.data.let {
                    LoggedInFlow(it, repository.dataStore)
                }
                // collectLatest keeps this coroutine alive while the flow emits and cancels an
                // unfinished handler run when a newer value arrives, which is why ticket refresh
                // needs its own launch below.
                StatusFlowAdapter(flow).collectLatest(TokenRefreshLambda(repository))
            } catch (e: Exception) {
                eventLogger.track("refreshDeviceInfoError", mapOf("error" to e.message))
            }
        }

        scope.launch {
            try {
                eventLogger.track("refreshTicketsFromInit", emptyMap())
                ticketSource.refreshTickets()
            } catch (e: Exception) {
                eventLogger.track("refreshTicketsFromInitError", mapOf("error" to e.message))
            }
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Messages from any other source are ignored, with no analytics event.
        if (message.data["source"] == "zalrerio") {
            val ticketId = message.data["ticketId"]
            eventLogger.track("messageReceived", message.data)

            val content = message.data["content"] ?: ""
            val senderJson = message.data["sender"]
            val mediaJson = message.data["attachments"]

            // Without a sender there is no banner, but the ticket refresh below still runs.
            senderJson?.let {
                try {
                    val sender = json.decodeFromString<SenderResponse>(it)
                    // An attachments value of ["a","b"] gives 2, and an absent or blank value
                    // gives 0; malformed JSON throws, and that drops the banner through the catch.
                    val mediaLength = if (!mediaJson.isNullOrBlank()) {
                        json.decodeFromString<List<String>>(mediaJson).size
                    } else 0
                    inAppMessageChannel.tryEmit(
                        InAppMessageData(
                            sender.name ?: "",
                            content,
                            sender.profilePicture,
                            mediaLength,
                            ticketId ?: ""
                        )
                    )
                } catch (e: Exception) {
                    eventLogger.track("messageReceivedError", mapOf("error" to e.message))
                }
            }

            // The refresh depends only on the ticket id, not on whether the banner decoded.
            ticketId?.let {
                scope.launch {
                    try {
                        eventLogger.track("refreshTicketsFromMessage", emptyMap())
                        ticketSource.refreshTickets()
                    } catch (e: Exception) {
                        eventLogger.track("refreshTicketsFromMessageError", mapOf("error" to e.message))
                    }
                }
            }
        }
    }

    override fun setDeviceToken(token: String) {
        // Returns at once; the repository update and any error logging happen asynchronously.
        scope.launch {
            eventLogger.track("setDeviceToken", mapOf("token" to token))
            try {
                repository.updateDeviceToken(null, token)
            } catch (e: Exception) {
                eventLogger.track("setDeviceTokenError", mapOf("token" to token, "error" to e.message))
            }
        }
    }

    override fun handleIntent(intent: Intent?): ZalrerioIntentAction? {
        // A null intent or missing extras makes the comparison false, so the result is null.
        return if (intent?.extras?.getString("source") == "zalrerio") {
            val ticketId = intent?.extras?.getString("ticketId")
            // A tagged intent without a ticket id falls back to the main screen.
            if (ticketId == null) {
                ZalrerioIntentAction.OpenZalrerioMainScreen
            } else {
                ZalrerioIntentAction.OpenZalrerioTicketDetailScreen(ticketId)
            }
        } else {
            null
        }
    }

    private companion object
}
