package navui

import androidx.activity.BackEventCompat
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.zalrerio.sdk.api.ZalrerioSdk
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The FAQ: empty, error with retry, list, Markdown answer, back and predictive back, asking from it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class FaqTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun faqStatesAnswerAndBack() {
        // The stand-in reads its data files from standin.dir on each request: serve a copy we can change.
        val dir = Files.createTempDirectory("standin").toFile()
        File(System.getProperty("standin.dir")).copyRecursively(dir)
        System.setProperty("standin.dir", dir.path)
        val knowledgeBase = File(dir, "knowledge-base.json")
        val entries = knowledgeBase.readText()
        knowledgeBase.writeText("[]")
        startSdk()
        val host = show { ZalrerioSdk.ZalrerioUi(Modifier, null) {} }
        val back = host.onBackPressedDispatcher

        compose.waitForText("FAQ")
        compose.onNodeWithText("FAQ").performClick()
        compose.waitForText("No FAQs available yet")
        back.onBackPressed()
        compose.waitForText("No FAQs available yet", present = false)

        // An empty knowledge base is reloaded on the next visit: now it fails, then retry succeeds.
        knowledgeBase.writeText("not json")
        compose.onNodeWithText("FAQ").performClick()
        compose.waitForText("Something went wrong")
        knowledgeBase.writeText(entries)
        compose.onNodeWithText("Retry").performClick()
        compose.waitForText("How do I contact support?")

        compose.onNodeWithText("Which payment methods", substring = true).performClick()
        compose.waitForText("credit and debit cards")
        compose.onNodeWithText("- PayPal", substring = true).assertDoesNotExist()

        // A predictive back gesture, moved and then committed, pops the answer only.
        back.dispatchOnBackStarted(BackEventCompat(0f, 0f, 0f, BackEventCompat.EDGE_LEFT))
        back.dispatchOnBackProgressed(BackEventCompat(200f, 0f, 0.5f, BackEventCompat.EDGE_LEFT))
        back.onBackPressed()
        compose.waitForText("credit and debit cards", present = false)
        compose.onNodeWithText("How do I contact support?").assertExists()

        compose.onNodeWithText("Ask us directly").performClick()
        compose.waitForText("New conversation")
        back.onBackPressed()
        compose.waitForText("New conversation", present = false)
        back.onBackPressed()
        compose.waitForText("How do I contact support?", present = false)
        assertFalse(host.isFinishing)
        // At home nothing handles back any more: it goes to the host.
        back.onBackPressed()
        assertTrue(host.isFinishing)
    }
}
