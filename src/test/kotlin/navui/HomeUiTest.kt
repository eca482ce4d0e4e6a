package navui

import androidx.compose.ui.Modifier
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.zalrerio.sdk.api.ZalrerioSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn

/** ZalrerioUi opens at home with the server's branding, starts a conversation, and closes to the host. */
@RunWith(RobolectricTestRunner::class)
class HomeUiTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun opensHomeWithBrandingStartsConversationAndExits() {
        startSdk()
        var exits = 0
        val host = show { ZalrerioSdk.ZalrerioUi(Modifier, null) { exits++ } }
        // Server branding (settings.json): greeting, FAQ enabled; no tickets yet; unpaid licence.
        compose.waitForText("Hello from the stand-in")
        compose.onNodeWithText("Ask us anything, an agent will answer.").assertExists()
        compose.waitForText("No conversations yet")
        compose.onNodeWithText("Powered by").assertExists()
        compose.onNodeWithText("FAQ").assertExists()

        compose.onNodeWithText("Send us a message").performClick()
        compose.waitForText("New conversation")
        host.onBackPressedDispatcher.onBackPressed()
        compose.waitForText("New conversation", present = false)
        assertTrue(StandIn.tickets(customerId()).isEmpty())

        // The top bar's close button is the topmost clickable icon on the home screen.
        val icons = compose.onAllNodes(hasContentDescription("") and hasClickAction())
        icons[icons.fetchSemanticsNodes().withIndex().minBy { it.value.boundsInRoot.top }.index].performClick()
        assertEquals(1, exits)
    }
}
