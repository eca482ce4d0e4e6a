/*
 * Wraps a Message so that it can appear as a ChatItem.
 */
package ticketdetail.components

import app.model.Message

internal data class ZalrerioMessage(
    val message: Message
) : ChatItem
