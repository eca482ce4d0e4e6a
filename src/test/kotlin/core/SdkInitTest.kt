package core

import com.google.firebase.messaging.RemoteMessage
import com.zalrerio.sdk.api.ZalrerioSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import standin.StandIn

/** init builds the graph (nothing works before it) and every event reaches the host with the customer ULID. */
@RunWith(RobolectricTestRunner::class)
class SdkInitTest {
    @Test
    fun initBuildsTheGraphAndTracksToTheHost() {
        listOf({ ZalrerioSdk.notificationManager }, { ZalrerioSdk.customerManager }, { ZalrerioSdk.login() }, { ZalrerioSdk.logout() })
            .forEach { call -> assertThrows(IllegalStateException::class.java) { call() } }

        val events = initSdk(enableLogging = true)
        val sdk = ZalrerioSdk.initializedSdk
        assertSame(sdk.notificationManager, ZalrerioSdk.notificationManager)
        assertSame(sdk.customerManager, ZalrerioSdk.customerManager)
        assertTrue(events.any { it.name == "sdk_initialized" })

        // The init's ticket load sends the stored ULID; later events carry the same one.
        waitUntil { events.any { it.name == "refreshTicketsFromInit" } && StandIn.customers().isNotEmpty() }
        waitUntil {
            ZalrerioSdk.notificationManager.onMessageReceived(RemoteMessage(mapOf("source" to "zalrerio")))
            events.last().customerId != null
        }
        assertEquals(customerId(), events.last().customerId)
        assertTrue(ShadowLog.getLogsForTag("ZalrerioAnalytics").any { it.msg.contains("sdk_initialized") })
    }
}
