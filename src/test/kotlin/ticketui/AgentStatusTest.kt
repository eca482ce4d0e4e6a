package ticketui

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.zalrerio.sdk.api.ZalrerioSdk
import com.zalrerio.sdk.api.model.ZalrerioIntentAction
import com.zalrerio.sdk.api.model.ZalrerioIntentAction.OpenZalrerioTicketDetailScreen
import navui.customerId
import navui.seedTicket
import navui.show
import navui.startSdk
import navui.waitForText
import vm.startProcess
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn

/** The top bar's assignee and availability from the schedules; AI thinking, live messages and waiting for an agent from the websocket. */
@RunWith(RobolectricTestRunner::class)
class AgentStatusTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun showsAvailabilityWaitingAndLiveMessages() {
        startSdk()
        startProcess()
        val action = mutableStateOf<ZalrerioIntentAction?>(null)
        show { ZalrerioSdk.ZalrerioUi(Modifier, action.value) {} }
        compose.waitForText("No conversations yet")
        val id = seedTicket("Is anyone there?")
        action.value = OpenZalrerioTicketDetailScreen(id)
        compose.waitForText("Is anyone there?")
        compose.onNodeWithText("Sam").assertExists()
        // schedules.json: weekdays 09:00-17:00 UTC, so the line depends on the clock but is one of these.
        val availability = hasText("We're online") or hasText("Back in", substring = true) or hasText("Back tomorrow")
        assertTrue(compose.onAllNodes(availability).fetchSemanticsNodes().isNotEmpty())

        // Pushed over the websocket: the AI takes the ticket and thinks, answers, then the ticket waits for an agent.
        assertTrue(StandIn.awaitSubscribed(customerId()))
        StandIn.assignAi(id)
        compose.waitForText("AI is thinking…")
        StandIn.replyToTicket(id, "Live hello", senderType = "ai agent")
        compose.waitForText("Live hello")
        compose.waitForText("AI is thinking…", present = false)
        StandIn.markWaitingForAgent(id, "An agent will join shortly.")
        compose.waitForText("An agent will join shortly.")
        compose.onNodeWithText("Waiting for an agent…").assertExists()
    }
}
