/*
 * Copies the data behind each content URI into a temporary file and wraps it as an AttachmentFile.
 * The repository's content resolver supplies both the MIME type and the byte stream. Each name
 * joins a kind label, the prefix and the URI's list index. A URI is left out without error if its
 * type is missing or unparseable, or if its stream cannot be opened or read.
 */
package app.chat

import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileOutputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull

internal class AttachmentCollector(val uris: List<Uri>, val repository: TicketRepository, val namePrefix: String?) {
    suspend fun collect(): MutableList<AttachmentFile> {
        return mutableListOf<AttachmentFile>().also { attachments ->
            uris
                .forEachIndexed { index, uri ->
                    try {
                        repository.contentResolver.getType(uri)
                            ?.takeIf { it.toMediaTypeOrNull() != null }
                            ?.let { mimeType ->
                                val ext = MimeTypeMap.getSingleton()
                                    .getExtensionFromMimeType(mimeType)
                                    ?: mimeType.substringAfter('/', "bin")
                                // Only application/pdf is labeled document. For example, index 2,
                                // a null prefix and image/png with extension png give
                                // image_null_2.png.
                                val fileName = "${if (mimeType == "application/pdf") "document" else "image"}_${namePrefix}_${index}.$ext"

                                // When openInputStream returns null, nothing was copied, so the
                                // temp file is deleted and no attachment is added.
                                File.createTempFile("temp_", fileName)
                                    .also { tempFile ->
                                        repository.contentResolver
                                            .openInputStream(uri)
                                            ?.use { input -> FileOutputStream(tempFile).use { input.copyTo(it) } }
                                            ?.let {
                                                attachments.add(AttachmentFile(fileName, mimeType, tempFile))
                                            }
                                            ?: tempFile.delete()
                                    }
                            }
                    } catch (e: Exception) {
                        // an attachment that cannot be read is skipped
                    }
                }
        }
    }
}
