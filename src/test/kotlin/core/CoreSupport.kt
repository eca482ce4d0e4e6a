package core

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.prefs.StoredCustomerUlidFlow
import app.prefs.CustomerUlidFlow
import com.zalrerio.sdk.api.ZalrerioSdk
import com.zalrerio.sdk.api.analytics.AnalyticsEventProvider
import com.zalrerio.sdk.api.analytics.ZalrerioAnalyticsEvent
import com.zalrerio.sdk.api.model.Environment
import java.io.ByteArrayInputStream
import java.util.Collections
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import standin.StandIn
import ticketui.Files

/** Starts the stand-in, inits the SDK against it and returns the events the host's provider receives. */
internal fun initSdk(enableLogging: Boolean = false): List<ZalrerioAnalyticsEvent> {
    StandIn.start()
    val events = Collections.synchronizedList(mutableListOf<ZalrerioAnalyticsEvent>())
    ZalrerioSdk.init(
        context = ApplicationProvider.getApplicationContext(),
        environment = Environment.Development,
        enableLogging = enableLogging,
        apiKey = StandIn.API_KEY,
        appVersion = "1.0",
        appVersionCode = 7,
        analyticsEventProvider = object : AnalyticsEventProvider {
            override fun onEvent(event: ZalrerioAnalyticsEvent) { events += event }
        },
    )
    return events
}

internal val services get() = ZalrerioSdk.initializedSdk.component.services
internal val prefs get() = services.chatRepository.dataStore

/** The stored customer ULID (X-Zalrerio-Customer). */
internal fun customerId() = runBlocking { CustomerUlidFlow(StoredCustomerUlidFlow(prefs.dataStore.data, prefs), prefs).first() }

/** Runs the main looper until [condition] holds. */
internal fun waitUntil(timeoutMs: Long = 15_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** A picked file, content://ticketui.files/<name> (typed by extension), whose bytes are its name. */
internal fun pickedFile(name: String): Uri {
    Files.register()
    val uri = Uri.parse("content://${Files.AUTHORITY}/$name")
    // Streams come from the shadow resolver: a provider's file descriptors need java.io opened to Robolectric.
    shadowOf(ApplicationProvider.getApplicationContext<Context>().contentResolver)
        .registerInputStreamSupplier(uri) { ByteArrayInputStream(name.toByteArray()) }
    return uri
}
