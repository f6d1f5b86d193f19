package app.voice

import kotlinx.serialization.Serializable

/**
 * Voice assistant request payload.
 */
@Serializable
data class VoiceRequest(
    val transcript: String? = null,
    val audio: String? = null,
    val mimeType: String? = null,
    val menuData: List<CategoryCompact> = emptyList(),
    val locations: List<LocationCompact> = emptyList(),
    val locale: String = "en",
    val currentPage: String? = null,
    val conversationHistory: List<ConversationTurn> = emptyList(),
    val appContext: String? = null
)
