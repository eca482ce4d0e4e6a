package ticketui

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.zalrerio.sdk.api.ZalrerioSdk
import com.zalrerio.sdk.api.model.ZalrerioIntentAction
import com.zalrerio.sdk.api.model.ZalrerioIntentAction.OpenZalrerioTicketDetailScreen
import navui.seedTicket
import navui.show
import navui.startSdk
import navui.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn

/** Rating a closed ticket: select, submit; the not-found, error and success dialogs; a rated ticket shows no form again. */
@RunWith(RobolectricTestRunner::class)
class RatingTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun ratesClosedTicketOnce() {
        startSdk()
        val action = mutableStateOf<ZalrerioIntentAction?>(null)
        val host = show { ZalrerioSdk.ZalrerioUi(Modifier, action.value) {} }
        compose.waitForText("No conversations yet")
        val id = seedTicket("Solved, thanks")
        StandIn.closeTicket(id)
        action.value = OpenZalrerioTicketDetailScreen(id)
        compose.waitForText("Submit")
        compose.onNodeWithText("4").performClick()
        // The server answers 404, then 500, then accepts.
        StandIn.failNext("feedback", 404)
        // failNext matches the path end of ticket/{id}/feedback and is removed on first use, so
        // only this tap gets the 404; the later 500 works the same way.
        compose.onNodeWithText("Submit").performClick()
        compose.waitForText("This conversation no longer exists.")
        compose.onNodeWithText("OK").performClick()
        // Waiting for OK to vanish makes sure the dialog is gone before the next failure is armed
        // and Submit is tapped again.
        compose.waitForText("OK", present = false)
        StandIn.failNext("feedback", 500)
        compose.onNodeWithText("Submit").performClick()
        compose.waitForText("Something went wrong. Please try again.")
        compose.onNodeWithText("OK").performClick()
        compose.waitForText("OK", present = false)
        compose.onNodeWithText("Submit").performClick()
        compose.waitForText("Thank you!")
        compose.onNodeWithText("Your feedback has been sent.").assertExists()
        assertEquals(4, StandIn.ticket(id)!!.rating)
        compose.onNodeWithText("OK").performClick()
        compose.waitForText("Thank you!", present = false)
        compose.onNodeWithText("Submit").assertDoesNotExist()

        // Opened again, the ticket says it has feedback: no form.
        host.onBackPressedDispatcher.onBackPressed()
        // Clearing the action first makes the later assignment a change the state sees, even if
        // the new action equals the old one under mutableStateOf's structural comparison.
        action.value = null
        // Counting nodes with the seeded text tells the screens apart: one once back at the list,
        // two once the ticket is open again.
        compose.waitUntil(15_000) { compose.onAllNodesWithText("Solved, thanks").fetchSemanticsNodes().size == 1 }
        action.value = OpenZalrerioTicketDetailScreen(id)
        compose.waitUntil(15_000) { compose.onAllNodesWithText("Solved, thanks").fetchSemanticsNodes().size == 2 }
        compose.onNodeWithText("Submit").assertDoesNotExist()
    }
}
