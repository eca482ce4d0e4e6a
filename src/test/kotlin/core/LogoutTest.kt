/*
 * Drives one logged-in session against StandIn and then checks that ZalrerioSdk.logout undoes it.
 * The session has a registered device and an agent reply that makes one message unread. After
 * logout the tickets and unread count are empty, the customer has no devices, the customer flag
 * and device token are cleared from preferences, and Firebase holds a new token.
 */
package core

import com.google.firebase.messaging.FirebaseMessaging
import com.zalrerio.sdk.api.ZalrerioSdk
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn

/** logout unregisters the device, clears the preferences and the Firebase token, and empties the tickets. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    @Test
    fun logoutClearsEverything() {
        initSdk()
        val repo = services.ticketRepository
        ZalrerioSdk.login()
        waitUntil { StandIn.customers().any { it.devices.isNotEmpty() } }
        // Login registers a device, so the customer with one is the logged-in one.
        val id = StandIn.customers().single { it.devices.isNotEmpty() }.id
        // Read before logout so the last assertion can show that logout replaced it.
        val token = FirebaseMessaging.getInstance().token.result
        val ticket = runBlocking { repo.createTicket("Help", "android", emptyList()) }
        StandIn.replyToTicket(ticket.ticketId, "Hello")
        runBlocking { repo.refreshTickets() }
        assertEquals(1, ZalrerioSdk.notificationManager.unreadMessageCount.value)

        ZalrerioSdk.logout()
        // Tickets empty only after logout completes, so the test waits here before the other
        // checks.
        waitUntil { repo.ticketsState.value.isEmpty() }
        assertEquals(0, ZalrerioSdk.notificationManager.unreadMessageCount.value)
        assertEquals(emptyList<StandIn.Device>(), StandIn.customer(id)!!.devices)
        assertFalse(runBlocking { prefs.isCustomerInitialized.first() })
        assertNull(runBlocking { prefs.deviceToken.first() })
        assertNotEquals(token, FirebaseMessaging.getInstance().token.result)
    }
}
