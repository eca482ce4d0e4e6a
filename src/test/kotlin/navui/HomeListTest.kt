package navui

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import com.zalrerio.sdk.api.ZalrerioSdk
import com.zalrerio.sdk.api.model.ZalrerioIntentAction
import com.zalrerio.sdk.api.model.ZalrerioIntentAction.OpenZalrerioTicketDetailScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StandIn

/** The home list: rows, pull to refresh, opening a ticket (row and intent action), refresh on return, blocking. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class HomeListTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun weightOf(text: String): FontWeight? {
        val layouts = mutableListOf<TextLayoutResult>()
        compose.onNodeWithText(text).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        return layouts.single().layoutInput.style.fontWeight
    }

    // From the top of the scrolling content: lower down the send row, drawn over it, takes the touch.
    private fun pull() = compose.onNode(hasScrollAction()).performTouchInput { swipeDown(top, top + 1000f) }

    @Test
    fun listsOpensRefreshesAndBlocks() {
        startSdk()
        val action = mutableStateOf<ZalrerioIntentAction?>(null)
        val host = show { ZalrerioSdk.ZalrerioUi(Modifier, action.value) {} }
        compose.waitForText("No conversations yet")
        val read = seedTicket("My own words")
        val unread = seedTicket("Printer on fire")
        StandIn.replyToTicket(unread, "Sam is on it")
        val files = seedTicket("Need the invoice")
        StandIn.replyToTicket(files, "", StandIn.storeFile("invoice.pdf", "application/pdf", byteArrayOf(1)))
        StandIn.closeTicket(read)

        pull()
        compose.waitForText("Sam is on it")
        assertEquals(FontWeight.SemiBold, weightOf("Sam is on it"))
        assertEquals(FontWeight.Normal, weightOf("My own words"))
        compose.onNodeWithText("Sam sent an attachment").assertExists()
        compose.onAllNodesWithText("Sam - Just now").assertCountEquals(2)

        // Open from the list; an agent answers while the ticket is open; back at home the list is fresh.
        compose.onNodeWithText("Printer on fire", substring = true).assertDoesNotExist()
        compose.onNodeWithText("Sam is on it").performClick()
        compose.waitForText("Printer on fire")
        StandIn.replyToTicket(read, "Closing note")
        host.onBackPressedDispatcher.onBackPressed()
        compose.waitForText("Closing note")
        compose.waitForText("Printer on fire", present = false)

        // An OpenZalrerioTicketDetailScreen action opens that ticket over home.
        action.value = OpenZalrerioTicketDetailScreen(files)
        compose.waitForText("Need the invoice")
        host.onBackPressedDispatcher.onBackPressed()
        compose.waitForText("Need the invoice", present = false)

        // A blocked customer keeps the list and the footer but loses the input row.
        StandIn.blockCustomer(customerId())
        pull()
        compose.waitForText("Send us a message", present = false)
        compose.onNodeWithText("Powered by").assertExists()
    }
}
