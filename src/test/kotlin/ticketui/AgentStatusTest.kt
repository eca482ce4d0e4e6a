package ticketui

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.model.Assignee
import app.model.Schedule
import app.model.Ticket
import app.theme.AppColorScheme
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
import ticketdetail.components.TicketToolbarTitle
import java.util.Date
import java.util.TimeZone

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

    @Test
    fun schedulesAreUtcAndMayCrossMidnight() {
        val zone = TimeZone.getDefault()
        // A device ten hours ahead of UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-10"))
        try {
            val now = System.currentTimeMillis()
            val week = listOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")
            fun ticket(start: Long, end: Long) =
                Ticket("t-1", "open", Assignee("agent-1", "Sam", "human agent"), emptyList(), listOf(Schedule("s-1", Date(start), Date(end), week)), false, null, false)
            // Half an hour either side of now in UTC.
            val ticket = mutableStateOf(ticket(now - 1_800_000, now + 1_800_000))
            show { TicketToolbarTitle(ticket.value, "Sam", AppColorScheme.colors) }
            compose.waitForText("We're online")
            // From a minute ago round the clock to two minutes ago: the slot's end is before its start.
            ticket.value = ticket(now - 60_000, now - 120_000)
            compose.waitForIdle()
            compose.onNodeWithText("We're online").assertExists()
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
