/*
 * Seeds a ticket for the SDK's customer on StandIn, blocks that customer and shows ZalrerioUi. The
 * home list must show the ticket but no send row. The intent-action state then opens the seeded
 * ticket and afterwards a new conversation, checking for no Submit button and no text field.
 */
package ticketui

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import com.zalrerio.sdk.api.ZalrerioSdk
import com.zalrerio.sdk.api.model.ZalrerioIntentAction
import com.zalrerio.sdk.api.model.ZalrerioIntentAction.OpenZalrerioTicketDetailScreen
import navui.customerId
import navui.seedTicket
import navui.show
import navui.startSdk
import navui.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn

/** A blocked customer sees neither the message input nor the rating form. */
@RunWith(RobolectricTestRunner::class)
class BlockedTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun blockedCustomerGetsNoInputNorRating() {
        startSdk()
        // seedTicket needs exactly one registered customer, so it waits for the SDK's login to
        // register one on StandIn.
        compose.waitUntil(15_000) { StandIn.customers().isNotEmpty() }
        val id = seedTicket("Let me in")
        StandIn.blockCustomer(customerId())
        val action = mutableStateOf<ZalrerioIntentAction?>(null)
        show { ZalrerioSdk.ZalrerioUi(Modifier, action.value) {} }
        compose.waitForText("Let me in")
        compose.waitForText("Send us a message", present = false)

        // The closed ticket offers no rating, a new conversation no input.
        action.value = OpenZalrerioTicketDetailScreen(id)
        // Once the detail screen is over home the text appears twice, in the list row beneath and
        // as the message, so a count of 2 signals the detail has opened.
        compose.waitUntil(15_000) { compose.onAllNodesWithText("Let me in").fetchSemanticsNodes().size == 2 }
        compose.onNodeWithText("Submit").assertDoesNotExist()
        action.value = OpenZalrerioTicketDetailScreen(null)
        compose.waitForText("New conversation")
        // hasSetTextAction matches editable text fields, so none may exist.
        compose.onNode(hasSetTextAction()).assertDoesNotExist()
    }
}
