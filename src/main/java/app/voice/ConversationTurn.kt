package app.voice

import kotlinx.serialization.Serializable

/**
 * Conversation turn for history tracking (multi-turn)
 */
@Serializable
data class ConversationTurn(
    val role: String,
    val content: String
)
