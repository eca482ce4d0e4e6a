/*
 * Opens the ticket screen for a new conversation, picks two files, removes one tile and sends the
 * remaining PDF with a text. StandIn must then hold one ticket whose only message has a single
 * .pdf attachment with the picked bytes. Tapping Download must start an ACTION_VIEW intent for
 * that URL. An agent's 8×8 PNG then opens in a full-screen viewer, where the image's left edge in
 * root coordinates tracks zoom through double taps, a pinch and back.
 */
package ticketui

import android.content.Intent
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pinch
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.doubleClick
import com.zalrerio.sdk.api.ZalrerioSdk
import com.zalrerio.sdk.api.model.ZalrerioIntentAction.OpenZalrerioTicketDetailScreen
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import navui.customerId
import navui.show
import navui.startSdk
import navui.waitForText
import vm.startProcess
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandIn

/** Picking, removing and sending files; a PDF in a message opens; an image opens in the zoomable viewer. */
@RunWith(RobolectricTestRunner::class)
class AttachmentsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** Left edge of the full-screen image: it moves left when the image is zoomed about its centre. */
    private fun imageLeft() = compose.onNodeWithContentDescription("Full screen image").fetchSemanticsNode().positionInRoot.x

    @Test
    fun picksSendsAndOpensAttachments() {
        startSdk()
        startProcess()
        Files.register()
        // A null ticket id opens a new conversation rather than an existing ticket.
        val host = show { ZalrerioSdk.ZalrerioUi(Modifier, OpenZalrerioTicketDetailScreen(null)) {} }
        compose.waitForText("New conversation")
        compose.pick(host, "photo.png", "report.pdf")
        // The PDF tile cannot be rendered here, so its fallback shows the file name.
        compose.waitForText("report.pdf")
        // Attachment tiles are the clickable nodes inside a list that supports scrolling to an
        // index.
        val tiles = hasClickAction() and hasAnyAncestor(hasScrollToIndexAction())
        assertEquals(2, compose.onAllNodes(tiles).fetchSemanticsNodes().size)
        // Clicking the first tile removes it, and the wait expects one left. The sent attachment
        // ending in .pdf later shows that the photo was the one removed.
        compose.onAllNodes(tiles)[0].performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(tiles).fetchSemanticsNodes().size == 1 }

        compose.send("Here it is")
        compose.waitForText("Here it is")
        val ticket = StandIn.tickets(customerId()).single()
        val url = StandIn.ticket(ticket.id)!!.messages.single().attachments.single()
        assertTrue(url.endsWith(".pdf"))
        assertArrayEquals(Files.BYTES, StandIn.upload(url))
        // Once sent, the pending PDF tile and its file name label are gone from the input area.
        compose.waitForText("report.pdf", present = false)

        // The PDF in the message shows its placeholder, and a tap opens it.
        compose.onNodeWithText("Download").performClick()
        // Robolectric records intents started from the activity, so the next one is the intent the
        // tap launched.
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(url, opened.dataString)

        // An image from the agent opens full screen: double tap zooms in and out, pinch zooms, back closes.
        val image = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }
        StandIn.replyToTicket(ticket.id, "A screenshot", StandIn.storeFile("shot.png", "image/png", image.toByteArray()))
        compose.waitForText("A screenshot")
        // hasText with an empty substring matches any node with text, so its negation keeps only
        // the image tile and drops the PDF tile, which shows its name.
        compose.onNode(tiles and hasContentDescription("") and !hasText("", substring = true)).performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasContentDescription("Full screen image")).fetchSemanticsNodes().isNotEmpty() }
        // Baseline left edge at zoom 1, for comparison after each gesture.
        val left = imageLeft()
        compose.onNodeWithContentDescription("Full screen image").performTouchInput { doubleClick() }
        compose.waitUntil(5_000) { imageLeft() < left }
        compose.onNodeWithContentDescription("Full screen image").performTouchInput { doubleClick() }
        // Exact equality: the second double tap must restore the unzoomed position, not merely
        // move the edge back partway.
        compose.waitUntil(5_000) { imageLeft() == left }
        compose.onNodeWithContentDescription("Full screen image").performTouchInput {
            // Two fingers start 10 px either side of the centre and spread to 100 px apart, which
            // zooms in.
            pinch(center - Offset(10f, 0f), center - Offset(100f, 0f), center + Offset(10f, 0f), center + Offset(100f, 0f))
        }
        compose.waitUntil(5_000) { imageLeft() < left }
        host.onBackPressedDispatcher.onBackPressed()
        compose.waitUntil(5_000) { compose.onAllNodes(hasContentDescription("Full screen image")).fetchSemanticsNodes().isEmpty() }
    }
}
