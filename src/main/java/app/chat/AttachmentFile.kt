package app.chat

import java.io.File

/**
 * A staged copy of one picked attachment: display name, MIME type and the temp file.
 */
data class AttachmentFile(val name: String, val mimeType: String, val file: File)
