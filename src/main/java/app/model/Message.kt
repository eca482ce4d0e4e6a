/*
 * Holds one ticket message with its sender, content, read flag, translation flag, send time and
 * attachment URLs.
 */
package app.model

import java.util.Date

data class Message(
    val messageId: String,
    val ticketId: String,
    val sender: Sender,
    val content: String,
    val isRead: Boolean,
    val timestamp: Date,
    val isAiTranslated: Boolean,
    val attachmentUrls: List<String>
)
