/*
 * Serializable guest chat message whose fields all have defaults, so input missing any key still
 * decodes.
 */
package app.chat.guest

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * The meta field is kept as an untyped JSON object.
 */
@Serializable
data class GuestMessage(
    val messageId: String = "",
    val type: String = "",
    val content: String = "",
    val attachment: GuestAttachment? = null,
    val senderName: String = "",
    val at: String = "",
    val mentions: List<String> = emptyList(),
    val meta: JsonObject? = null
)
