package ticketui

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.font.FontWeight
import com.zalrerio.sdk.api.ZalrerioSdk
import com.zalrerio.sdk.api.model.ZalrerioIntentAction
import navui.seedTicket
import navui.show
import navui.startSdk
import navui.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandIn

/** Opening a ticket from a push intent and from the list: senders, system and AI-translated messages, links and bold, scroll to newest, error, back, rotation. */
@RunWith(RobolectricTestRunner::class)
class OpenTicketTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun opensTicketFromIntentAndList() {
        startSdk()
        compose.waitUntil(15_000) { StandIn.customers().isNotEmpty() }
        val id = seedTicket("My first words")
        repeat(10) { StandIn.replyToTicket(id, "Reply $it") }
        StandIn.replyToTicket(id, "Ticket moved to billing", senderType = "system")
        StandIn.replyToTicket(id, "Bonjour, traduit", senderType = "ai agent", isAiTranslated = true)
        StandIn.replyToTicket(id, "See **this** at www.example.com")
        val action = mutableStateOf<ZalrerioIntentAction?>(null)
        val host = show { ZalrerioSdk.ZalrerioUi(Modifier, action.value) {} }

        // From the home list: the newest message is scrolled into view.
        compose.waitForText("See **this** at www.example.com")
        // The row is tapped through its click action: on this small screen the home's bottom panel covers it.
        compose.onNodeWithText("See **this** at www.example.com").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForText("See this at www.example.com")
        compose.onNodeWithText("See this at www.example.com").assertIsDisplayed()
        val text = compose.onNodeWithText("See this at www.example.com").fetchSemanticsNode().config[SemanticsProperties.Text].single()
        assertEquals("https://www.example.com", (text.getLinkAnnotations(0, text.length).single().item as LinkAnnotation.Url).url)
        assertEquals(FontWeight.Bold, text.spanStyles.single { text.substring(it.start, it.end) == "this" }.item.fontWeight)
        compose.onNodeWithText("Just now - Sam").assertExists()
        compose.onNodeWithText("Translated by AI - Just now - AI").assertExists()
        compose.onNodeWithText("\uD83E\uDD16").assertExists()
        compose.onNodeWithText("Ticket moved to billing").assertExists()

        // Back, then a notification tap: handleIntent gives the action that opens the ticket.
        host.onBackPressedDispatcher.onBackPressed()
        compose.waitForText("See this at www.example.com", present = false)
        action.value = ZalrerioSdk.notificationManager.handleIntent(Intent().putExtra("source", "zalrerio").putExtra("ticketId", id))
        compose.waitForText("See this at www.example.com")
        host.onBackPressedDispatcher.onBackPressed()

        // A ticket the server does not know shows the error state.
        action.value = ZalrerioIntentAction.OpenZalrerioTicketDetailScreen("ticket-unknown")
        compose.waitForText("We couldn't load your messages. Please try again later.")

        // Rotated with the ticket opened by intent: the restored stack holds it once, so one back goes home.
        val open: @Composable () -> Unit = { ZalrerioSdk.ZalrerioUi(Modifier, ZalrerioIntentAction.OpenZalrerioTicketDetailScreen(id)) {} }
        val rotated = Robolectric.buildActivity(ComponentActivity::class.java).setup().apply { get().setContent(content = open) }
        compose.waitForText("See this at www.example.com")
        rotated.recreate().get().setContent(content = open)
        compose.waitForText("See this at www.example.com")
        rotated.get().onBackPressedDispatcher.onBackPressed()
        compose.waitForText("See this at www.example.com", present = false)
    }
}
