/*
 * Maps picked content URIs to SelectedAttachment entries, one per URI in the same order, querying
 * the ContentResolver for a display name only when its type is PDF.
 */
package app.support

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import kotlinx.coroutines.CoroutineScope

internal class ResolveAttachments(
	private val viewModel: TicketViewModel,
	private val resolver: ContentResolver,
	private val uris: List<Uri>
) : suspend (CoroutineScope) -> List<SelectedAttachment> {
	override suspend fun invoke(scope: CoroutineScope): List<SelectedAttachment> {
		return uris.map { uri ->
			// Only PDFs get a display name; lookup failures fall back to none.
			val fileName = if (resolver.getType(uri) == "application/pdf") {
				// A query exception, a null cursor or an empty result each give a null name, and
				// use closes the cursor.
				runCatching {
					resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
						?.use { cursor ->
							if (cursor.moveToFirst()) cursor.getString(0) else null
						}
				}.getOrNull()
			} else {
				null
			}
			SelectedAttachment(uri, fileName)
		}
	}
}
