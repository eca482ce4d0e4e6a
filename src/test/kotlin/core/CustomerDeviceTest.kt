package core

import com.google.firebase.messaging.FirebaseMessaging
import com.zalrerio.sdk.api.ZalrerioSdk
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn

/** updateCustomerInfo, login's device registration and setDeviceToken. */
@RunWith(RobolectricTestRunner::class)
class CustomerDeviceTest {
    @Test
    fun customerInfoLoginAndDeviceToken() {
        val events = initSdk()
        ZalrerioSdk.customerManager.updateCustomerInfo("orig-1", "ann@example.com")
        waitUntil { StandIn.customers().any { it.email == "ann@example.com" } }
        val id = StandIn.customers().single { it.email == "ann@example.com" }.id
        assertEquals("orig-1", StandIn.customer(id)!!.originalId)
        assertEquals("orig-1", runBlocking { prefs.originalId.first() })

        // A token before login is neither stored nor sent.
        ZalrerioSdk.notificationManager.setDeviceToken("early")
        waitUntil { events.any { it.name == "setDeviceToken" } }

        // Login: Firebase token, stored, sent with the stored originalId.
        ZalrerioSdk.login()
        val token = FirebaseMessaging.getInstance().token.result
        waitUntil { StandIn.customer(id)!!.devices.isNotEmpty() }
        assertEquals(StandIn.Device(token, "fcm", null, "orig-1"), StandIn.customer(id)!!.devices.single())
        assertEquals(token, runBlocking { prefs.deviceToken.first() })

        // Once logged in, a token from the host is sent.
        ZalrerioSdk.notificationManager.setDeviceToken("token-2")
        waitUntil { StandIn.customer(id)!!.devices.any { it.deviceToken == "token-2" } }

        // A null originalId removes the stored one.
        ZalrerioSdk.customerManager.updateCustomerInfo(null, "bob@example.com")
        waitUntil { StandIn.customer(id)!!.email == "bob@example.com" }
        assertNull(runBlocking { prefs.originalId.first() })
    }
}
