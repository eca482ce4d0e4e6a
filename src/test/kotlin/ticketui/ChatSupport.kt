package ticketui

import android.app.Activity
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The attach icon sits beside the message field, the send icon one level down (in its AnimatedVisibility). */
private val attachIcon = hasClickAction() and hasAnySibling(hasSetTextAction())
private val sendIcon = hasClickAction() and hasParent(hasAnySibling(hasSetTextAction()))

/** Types [text] into the message field and taps send once the previous send is over (no spinner, send icon back). */
internal fun ComposeTestRule.send(text: String) {
    waitUntil(15_000) {
        onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty() &&
            onAllNodes(sendIcon).fetchSemanticsNodes().isNotEmpty()
    }
    onNode(hasSetTextAction()).performTextInput(text)
    onNode(sendIcon).performClick()
}

/** Taps attach and answers the document picker with files of [Files] named [names]. */
internal fun ComposeTestRule.pick(host: ComponentActivity, vararg names: String) {
    onNode(attachIcon).performClick()
    val request = shadowOf(host).nextStartedActivityForResult
    val uris = names.map { Uri.parse("content://${Files.AUTHORITY}/$it") }
    uris.forEach { uri -> shadowOf(host.contentResolver).registerInputStreamSupplier(uri) { Files.BYTES.inputStream() } }
    val clip = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
    shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
}

/** A document provider as a picker returns its files from: type by extension and display name (bytes: see [pick]). */
class Files : ContentProvider() {
    companion object {
        const val AUTHORITY = "ticketui.files"
        val BYTES = "%PDF-1.4 not really".toByteArray()

        fun register() = Robolectric.setupContentProvider(Files::class.java, AUTHORITY)
    }

    override fun onCreate() = true
    override fun getType(uri: Uri) = if (uri.path!!.endsWith(".pdf")) "application/pdf" else "image/png"
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(uri.lastPathSegment, BYTES.size)) }
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
