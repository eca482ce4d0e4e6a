/*
 * Shows the in-app notification composable for a message held in mutable state. It advances the
 * compose main clock to check that the banner goes away on its own and when clicked. onExit counts
 * its calls and clears the state, so after each exit the banner leaves composition. Assigning a
 * new value then shows a fresh banner.
 */
package navui

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.zalrerio.sdk.api.ZalrerioSdk
import com.zalrerio.sdk.api.notification.model.InAppMessageData
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The in-app banner shows sender and message, hides after its delay or on close, then calls onExit. */
@RunWith(RobolectricTestRunner::class)
class BannerTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun showsThenHidesByTimerOrClose() {
        startSdk()
        var exits = 0
        // A null third argument here and a URL in the second message pair with the default and
        // sender avatar checks.
        val data = mutableStateOf<InAppMessageData?>(InAppMessageData("Sam", "Hello there", null, 0, "t-1"))
        show { data.value?.let { ZalrerioSdk.ZalrerioInAppNotification(Modifier, it) { exits++; data.value = null } } }
        compose.waitForText("New message from Sam")
        compose.onNodeWithText("Hello there").assertExists()
        compose.onNodeWithContentDescription("Default avatar").assertExists()
        // Hidden after 3 s, onExit 500 ms later.
        compose.mainClock.advanceTimeBy(3_100)
        assertEquals(0, exits)
        // 3,100 ms passes the 3 s hide but not the extra 500 ms, so no exit yet; 600 ms more
        // reaches 3,700 ms, past 3,500, giving one exit.
        compose.mainClock.advanceTimeBy(600)
        assertEquals(1, exits)
        compose.onNodeWithText("Hello there").assertDoesNotExist()

        // Empty text and a count of 2 make the summary line replace the message body.
        data.value = InAppMessageData("Ann", "", "https://dev.service.example/files/none/a.png", 2, "t-2")
        compose.waitForText("Ann sent 2 attachments")
        compose.onNodeWithContentDescription("Sender avatar").assertExists()
        // onNode fails unless exactly one node on screen is clickable, here the banner's own
        // control.
        compose.onNode(hasClickAction()).performClick()
        // Lets the main looper apply the click's state change (advanceTimeBy alone does not).
        compose.waitForIdle()
        // 600 ms covers the 500 ms exit delay that follows the close.
        compose.mainClock.advanceTimeBy(600)
        assertEquals(2, exits)
    }
}
