package navui

import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.zalrerio.sdk.api.ZalrerioSdk
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A rejected key: the default theme stays (FAQ off), and the home list shows its error state. */
@RunWith(RobolectricTestRunner::class)
class HomeErrorTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun defaultThemeAndErrorState() {
        startSdk(apiKey = "wrong-key")
        show { ZalrerioSdk.ZalrerioUi(Modifier, null) {} }
        compose.waitForText("Hi there 👋")
        compose.waitForText("Something went wrong")
        compose.onNodeWithText("FAQ").assertDoesNotExist()
        compose.onNodeWithText("Send us a message").assertExists()
    }
}
