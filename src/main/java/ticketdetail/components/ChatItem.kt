package ticketdetail.components

/**
 * One entry of the chat list: a message or one of the indicators that trail the messages.
 */
sealed interface ChatItem

/**
 * The AI-thinking indicator shown while an AI assignee answers the customer's last message.
 */
data object AiTypingItem : ChatItem
