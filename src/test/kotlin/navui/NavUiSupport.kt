package navui

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import com.zalrerio.sdk.api.ZalrerioSdk
import com.zalrerio.sdk.api.model.Environment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Robolectric
import standin.StandIn

/** Starts the stand-in and initializes the SDK against it, as a host app does. */
internal fun startSdk(apiKey: String = StandIn.API_KEY) {
    StandIn.start()
    ZalrerioSdk.init(ApplicationProvider.getApplicationContext<Context>(), Environment.Development, false, apiKey, "1.0", 1, null)
    ZalrerioSdk.login()
}

/** A host activity showing [content]. */
internal fun show(content: @Composable () -> Unit): ComponentActivity =
    Robolectric.buildActivity(ComponentActivity::class.java).setup().get().apply { setContent { content() } }

internal fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, present: Boolean = true) =
    waitUntil(15_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() == present }

/** The one customer the SDK registered on the stand-in. */
internal fun customerId(): String = StandIn.customers().single().id

/** Opens a ticket for the SDK's customer straight on the stand-in (as from another device); returns its id. */
internal fun seedTicket(message: String): String {
    val request = Request.Builder().url("https://dev.service.example/api/v2/ticket/create")
        .header("Authorization", "Bearer ${StandIn.API_KEY}").header("X-Zalrerio-Customer", customerId())
        .post("""{"message":"$message","deviceInfo":{}}""".toRequestBody("application/json".toMediaType())).build()
    OkHttpClient().newCall(request).execute().close()
    return StandIn.tickets(customerId()).last().id
}
