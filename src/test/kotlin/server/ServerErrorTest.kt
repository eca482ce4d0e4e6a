/*
 * Initializes the SDK against StandIn with a key that differs from StandIn.API_KEY, plus an
 * analytics provider that collects every event. A direct customer fetch through the SDK's services
 * must then throw ServerErrorException. The test checks its status code and raw body, and requires
 * a serverError event carrying both.
 */
package server

import androidx.test.core.app.ApplicationProvider
import app.customer2.ServerErrorException
import com.zalrerio.sdk.api.ZalrerioSdk
import com.zalrerio.sdk.api.analytics.AnalyticsEventProvider
import com.zalrerio.sdk.api.analytics.ZalrerioAnalyticsEvent
import com.zalrerio.sdk.api.model.Environment
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn

/** The SDK's error path through the stand-in: a key other than the one it was started with is refused. */
@RunWith(RobolectricTestRunner::class)
class ServerErrorTest {
    @Test
    fun wrongKeyEndsInServerErrorTrackedAsServerError() {
        StandIn.start()
        // A copy-on-write list, as the provider may be called from threads other than the test's.
        val events = CopyOnWriteArrayList<ZalrerioAnalyticsEvent>()
        ZalrerioSdk.init(
            context = ApplicationProvider.getApplicationContext(),
            environment = Environment.Development,
            enableLogging = false,
            apiKey = "not-${StandIn.API_KEY}",
            appVersion = "1.0",
            appVersionCode = 1,
            analyticsEventProvider = object : AnalyticsEventProvider {
                override fun onEvent(event: ZalrerioAnalyticsEvent) {
                    events += event
                }
            },
        )

        val error = assertThrows(ServerErrorException::class.java) {
            // runBlocking inside the lambda lets the suspend call's exception reach assertThrows.
            runBlocking { ZalrerioSdk.initializedSdk.component.services.chatRepository.fetchCustomer() }
        }

        assertEquals(401, error.statusCode)
        // apiMessage holds the whole JSON body, not only its message field.
        assertEquals("""{"message":"Unauthenticated."}""", error.apiMessage)
        // The properties must equal exactly these two entries, no more.
        assertTrue(events.any { it.name == "serverError" && it.properties == mapOf("error" to error.apiMessage, "statusCode" to 401) })
    }
}
