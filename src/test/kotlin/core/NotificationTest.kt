/*
 * Feeds push messages and intents into the notification manager in one test, after creating two
 * tickets through the ticket repository. It checks banner emission, the unread count, tracking of
 * a malformed push and how intents map to screens. Banners are gathered into a synchronized list
 * by a collector started before any push.
 */
package core

import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import com.zalrerio.sdk.api.ZalrerioSdk
import com.zalrerio.sdk.api.model.ZalrerioIntentAction
import com.zalrerio.sdk.api.notification.model.InAppMessageData
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn

/** Push messages, notification intents and the unread count. */
@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    @Test
    fun pushesIntentsAndUnreadCount() {
        val events = initSdk()
        val nm = ZalrerioSdk.notificationManager
        val repo = services.ticketRepository
        val ticket = runBlocking { repo.createTicket("Help", "android", emptyList()) }
        runBlocking { repo.createTicket("Other", "android", emptyList()) }
        val banners = Collections.synchronizedList(mutableListOf<InAppMessageData>())
        // Unconfined runs the new coroutine at once in the calling thread until it first suspends,
        // so the collector is subscribed before the first push.
        CoroutineScope(Dispatchers.Unconfined).launch { nm.inAppMessageFlow.collect { banners += it } }

        // Only zalrerio pushes count; one with a sender shows a banner and refreshes the tickets.
        nm.onMessageReceived(RemoteMessage(mapOf("source" to "other", "sender" to "{}")))
        StandIn.replyToTicket(ticket.ticketId, "Hello")
        val sender = """{"id":"agent-1","name":"Sam","profilePicture":null,"type":"agent"}"""
        // The expected banner below carries the sender's name "Sam", the content and the ticket
        // id.
        nm.onMessageReceived(RemoteMessage(mapOf("source" to "zalrerio", "ticketId" to ticket.ticketId,
            "content" to "Hello", "sender" to sender, "attachments" to """["a"]""")))
        assertEquals(listOf(InAppMessageData("Sam", "Hello", null, 1, ticket.ticketId)), banners)
        // Unread: the agent's reply, not the ticket whose last message is the customer's.
        waitUntil { nm.unreadMessageCount.value == 1 }
        // Both calls finish inside runBlocking, so the count can be checked without waiting.
        runBlocking { repo.markTicketRead(ticket.ticketId); repo.refreshTickets() }
        assertEquals(0, nm.unreadMessageCount.value)

        // Malformed sender JSON is tracked, not thrown.
        nm.onMessageReceived(RemoteMessage(mapOf("source" to "zalrerio", "sender" to "{oops")))
        // The malformed push adds no banner, so the list still holds the single earlier one.
        assertEquals(1, banners.size)
        assertEquals(1, events.count { it.name == "messageReceivedError" })
        assertEquals(2, events.count { it.name == "messageReceived" })

        // Builds an Intent whose string extras are the given pairs.
        fun intent(vararg extras: Pair<String, String>) = Intent().apply { extras.forEach { putExtra(it.first, it.second) } }
        // With source zalrerio, a ticketId leads to the detail screen for that id, and without one
        // to the main screen.
        assertEquals(ZalrerioIntentAction.OpenZalrerioTicketDetailScreen("t-1"),
            nm.handleIntent(intent("source" to "zalrerio", "ticketId" to "t-1")))
        assertEquals(ZalrerioIntentAction.OpenZalrerioMainScreen, nm.handleIntent(intent("source" to "zalrerio")))
        // Any other source yields null even with a ticketId, and so does a null intent.
        assertNull(nm.handleIntent(intent("source" to "other", "ticketId" to "t-1")))
        assertNull(nm.handleIntent(null))
    }
}
