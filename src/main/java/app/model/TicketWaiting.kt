/*
 * Ties a ticket to a product and customer together with a message string.
 */
package app.model

data class TicketWaiting(
    val productId: String,
    val ticketId: String,
    val customerId: String,
    val message: String
)
