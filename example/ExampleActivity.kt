package example

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.google.firebase.messaging.RemoteMessage
import com.zalrerio.sdk.api.ZalrerioSdk
import com.zalrerio.sdk.api.analytics.AnalyticsEventProvider
import com.zalrerio.sdk.api.analytics.ZalrerioAnalyticsEvent
import com.zalrerio.sdk.api.model.Environment
import com.zalrerio.sdk.api.model.ZalrerioIntentAction
import com.zalrerio.sdk.api.notification.model.InAppMessageData

/**
 * The host app's part, as an app embedding the SDK writes it: init with the settings, log in,
 * tell the SDK who the customer is, show the SDK UI and the in-app banner.
 * Settings are JVM system properties (Robolectric is the host here): example.apiKey,
 * example.originalId, example.email.
 */
class ExampleActivity : ComponentActivity() {
    private var action by mutableStateOf<ZalrerioIntentAction?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ZalrerioSdk.init(
            context = applicationContext,
            environment = Environment.Development,
            enableLogging = true,
            apiKey = System.getProperty("example.apiKey", ""),
            appVersion = "1.0",
            appVersionCode = 1,
            analyticsEventProvider = object : AnalyticsEventProvider {
                override fun onEvent(event: ZalrerioAnalyticsEvent) = println("analytics: $event")
            },
        )
        ZalrerioSdk.login()
        ZalrerioSdk.customerManager.updateCustomerInfo(
            originalId = System.getProperty("example.originalId"),
            email = System.getProperty("example.email"),
        )
        action = ZalrerioSdk.notificationManager.handleIntent(intent)
        setContent {
            var banner by remember { mutableStateOf<InAppMessageData?>(null) }
            LaunchedEffect(Unit) {
                ZalrerioSdk.notificationManager.inAppMessageFlow.collect { banner = it }
            }
            Box(Modifier.fillMaxSize()) {
                ZalrerioSdk.ZalrerioUi(
                    action = action,
                    onExit = ::finish,
                )
                banner?.let {
                    ZalrerioSdk.ZalrerioInAppNotification(
                        modifier = Modifier.align(Alignment.TopCenter),
                        data = it,
                        onExit = { banner = null },
                    )
                }
            }
        }
    }

    /** A tapped push reaches a running Activity here. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        action = ZalrerioSdk.notificationManager.handleIntent(intent)
    }
}

/** What the host's messaging service does with a new push token and an incoming push. */
object ExampleMessagingService {
    fun onNewToken(token: String) = ZalrerioSdk.notificationManager.setDeviceToken(token)

    fun onMessageReceived(message: RemoteMessage) = ZalrerioSdk.notificationManager.onMessageReceived(message)
}
