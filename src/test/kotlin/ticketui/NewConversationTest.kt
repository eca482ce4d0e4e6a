package ticketui

import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.zalrerio.sdk.api.ZalrerioSdk
import com.zalrerio.sdk.api.model.ZalrerioIntentAction.OpenZalrerioTicketDetailScreen
import navui.customerId
import navui.show
import navui.startSdk
import navui.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn

/** A new conversation: empty state, the first send creates the ticket; a failed send keeps the files. */
@RunWith(RobolectricTestRunner::class)
class NewConversationTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun firstSendCreatesTheTicketAndFailureKeepsFiles() {
        startSdk()
        Files.register()
        val host = show { ZalrerioSdk.ZalrerioUi(Modifier, OpenZalrerioTicketDetailScreen(null)) {} }
        compose.waitForText("Send us a message and we'll reply as soon as we can.")
        compose.onNodeWithText("New conversation").assertExists()

        compose.send("Hello there")
        compose.waitForText("Hello there")
        assertEquals(1, StandIn.tickets(customerId()).size)

        // Another new conversation fails to send once the customer is blocked: a snackbar, the file stays.
        host.onBackPressedDispatcher.onBackPressed()
        compose.waitForText("Send us a message")
        compose.onNodeWithText("Send us a message").performClick()
        compose.waitForText("Send us a message and we'll reply as soon as we can.")
        compose.pick(host, "note.pdf")
        compose.waitForText("note.pdf")
        // blockCustomer also closes the first ticket. The next ticket/create reaches
        // addCustomerMessage, which throws 403 before save, so no second ticket is stored.
        StandIn.blockCustomer(customerId())
        compose.send("Third")
        compose.waitForText("Something went wrong. Please try again.")
        compose.onNodeWithText("note.pdf").assertExists()
        assertEquals(1, StandIn.tickets(customerId()).size)
    }
}
