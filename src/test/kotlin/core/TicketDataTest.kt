/*
 * Runs the repositories the screens use against StandIn, all in one coroutine. Branding is fetched
 * into prefs, the licence check result is read back through StateDistinctFlow, and the customer
 * fetch must return the stored id. A ticket is created with one picked file, and its device info
 * and uploaded bytes are checked on the server side. A message with two files, an agent reply,
 * marking read and feedback are then each verified by fetching again.
 */
package core

import app.customer2.ServerErrorException
import app.prefs.StateDistinctFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn

/** What the screens call: branding, licence, customer, tickets with attachments, read and feedback. */
@RunWith(RobolectricTestRunner::class)
class TicketDataTest {
    @Test
    fun repositoriesAgainstTheServer() = runBlocking {
        initSdk()
        services.brandingUpdater.updateBranding()
        assertEquals("Hello from the stand-in", prefs.getBranding().first()!!.greetingTitle)
        services.configRepository.checkLicense()
        assertFalse(StateDistinctFlow(prefs.dataStore.data, prefs).first())

        // X-Zalrerio-Customer carries the stored ULID.
        val customer = services.chatRepository.fetchCustomer()
        assertEquals(customerId(), customer.id)

        val repo = services.ticketRepository
        val created = repo.createTicket("Help", "android", listOf(pickedFile("one.png")))
        val sent = StandIn.ticket(created.ticketId)!!
        // deviceInfo values print as JSON, so their quotes are trimmed before comparing.
        assertEquals("1.0", sent.deviceInfo["appVersion"].toString().trim('"'))
        assertEquals("7", sent.deviceInfo["appBuild"].toString().trim('"'))
        // The uploaded bytes must equal the bytes of the file's name, which is the content
        // pickedFile is expected to write.
        assertArrayEquals("one.png".toByteArray(), StandIn.upload(created.messages.single().attachmentUrls.single()))
        val message = repo.sendMessage(created.ticketId, "More", listOf(pickedFile("two.png"), pickedFile("three.png")))
        assertEquals(2, message.attachmentUrls.size)

        StandIn.replyToTicket(created.ticketId, "Agent here")
        assertFalse(repo.fetchTicket(created.ticketId).messages.last().isRead)
        repo.markTicketRead(created.ticketId)
        assertTrue(repo.fetchTicket(created.ticketId).messages.last().isRead)

        repo.submitFeedback(created.ticketId, 5)
        assertEquals(5, StandIn.ticket(created.ticketId)!!.rating)
        // If the second submit succeeded, exceptionOrNull would be null and the cast would throw,
        // failing the test, as would any other exception type.
        val again = runCatching { repo.submitFeedback(created.ticketId, 4) }.exceptionOrNull() as ServerErrorException
        assertEquals(400, again.statusCode)
        // The rejected second rating leaves the first in place, so the ticket still reports
        // feedback.
        assertTrue(repo.fetchTicket(created.ticketId).hasTicketFeedback)
    }
}
