/*
 * Resolves picked uris into attachments on the IO dispatcher, then appends the ones not already
 * selected to the state's selected images.
 */
package app.support

import android.content.ContentResolver
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal class SelectImagesAction(val viewModel: TicketViewModel, val resolver: ContentResolver, val items: List<Uri>) {
    suspend operator fun invoke() {
        val attachments = withContext(Dispatchers.IO) {
            ResolveAttachments(viewModel, resolver, items).invoke(this)
        }

        viewModel.mutableState.update { s ->
            val updatedImages = s.selectedImages.toMutableList()
            // Duplicates are judged by uri, so existing entries win and repeats within the batch
            // are added once; for example, selected u1 plus u1, u2, u2 gives u1, u2.
            for (attachment in attachments) {
                if (updatedImages.any { it.uri == attachment.uri }) continue
                updatedImages.add(attachment)
            }
            s.copy(selectedImages = updatedImages)
        }
    }
}
