package app.chat.guest

import kotlinx.serialization.Serializable

/** One guest conversation of the inbox; every field has a default, so missing keys decode. */
@Serializable(with = GuestConversationSerializer::class)
data class GuestConversation(
    val conversationId: String = "",
    val domain: String = "",
    val locationId: String = "",
    val status: String = "open",
    val visitor: GuestVisitor = GuestVisitor(),
    val assignee: String = "",
    val labels: List<GuestChatLabel> = emptyList(),
    val snoozedUntil: String = "",
    val unreadByOperator: Int = 0,
    val createdAt: String = "",
    val lastActivityAt: String = "",
    val messages: List<GuestMessage> = emptyList(),
    val mediaBaseUrl: String = "",
)
