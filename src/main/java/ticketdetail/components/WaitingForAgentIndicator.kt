package ticketdetail.components

/**
 * Waiting-for-agent indicator with optional message text.
 */
internal data class WaitingForAgentIndicator(
    val message: String?
) : ChatItem
