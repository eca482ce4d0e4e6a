/*
 * Navigation destination for one ticket's detail screen; the ticket id may be null.
 */
package app.ui

data class TicketDetail(
    val ticketId: String?
) : Destination()
