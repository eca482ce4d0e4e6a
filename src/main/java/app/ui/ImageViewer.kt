/*
 * Navigation destination that shows an image URL for a given ticket.
 */
package app.ui

data class ImageViewer(
    val url: String,
    val ticketId: String
) : Destination()
