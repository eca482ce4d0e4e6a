/*
 * Creates a ticket through the repository and starts three collectors, one each on the agent
 * message, ticket status and waiting-for-agent flows. It then registers the device and waits until
 * StandIn reports the customer subscribed. Next it has StandIn push one agent reply, a close and a
 * waiting-for-agent mark. It checks that each flow received exactly one matching item, that the
 * ticket list state reads closed, and that analytics logged a subscription and a CONNECTED state.
 */
package core

import app.model.Message
import app.model.TicketPreview
import app.model.TicketWaiting
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn

/** The socket delivers each message once, status changes to the ticket list, and waiting-for-agent. */
@RunWith(RobolectricTestRunner::class)
class RealtimeTest {
    @Test
    fun realtimeStreams() {
        val events = initSdk()
        val repo = services.ticketRepository
        val ticket = runBlocking { repo.createTicket("Help", "android", emptyList()) }
        // Loads the ticket list before any push, so ticketsState already holds the created ticket
        // when its close arrives.
        runBlocking { repo.refreshTickets() }
        // Synchronized lists, because the collectors append from IO threads while the test thread
        // reads them.
        val messages = Collections.synchronizedList(mutableListOf<Message>())
        val statuses = Collections.synchronizedList(mutableListOf<TicketPreview>())
        val waiting = Collections.synchronizedList(mutableListOf<TicketWaiting>())
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { repo.agentMessages.collect { messages += it } }
        scope.launch { repo.ticketStatusEvents.collect { statuses += it } }
        scope.launch { repo.waitingForAgentEvents.collect { waiting += it } }
        runBlocking { repo.registerDevice() }
        val id = customerId()
        // StandIn makes its pushes only after it confirms the subscription, so none are sent
        // before the socket can deliver them.
        assertTrue(StandIn.awaitSubscribed(id))

        val messageId = StandIn.replyToTicket(ticket.ticketId, "Hi there")
        StandIn.closeTicket(ticket.ticketId)
        StandIn.markWaitingForAgent(ticket.ticketId, "Soon")
        waitUntil { waiting.isNotEmpty() && statuses.isNotEmpty() }
        // Waits a little longer after the last event arrives so that a repeated delivery would
        // reach the lists and fail the single-item checks below.
        Thread.sleep(300)
        assertEquals(listOf(messageId), messages.map { it.messageId })
        assertEquals("closed", statuses.single().state)
        assertEquals("closed", repo.ticketsState.value.single().state)
        // The expected value holds the product id, the ticket id, the registered customer id and
        // the note passed to markWaitingForAgent.
        assertEquals(TicketWaiting("standin-product", ticket.ticketId, id, "Soon"), waiting.single())
        assertTrue(events.any { it.name == "websocket subscription succeeded" })
        assertTrue(events.any { it.name == "websocket connection state" && it.properties["state"] == "CONNECTED" })
        repo.pusherClient.disconnect()
    }
}
