/*
 * Holds a decoded inbox: conversations keyed by string, an update time and a media base URL.
 */
package app.chat.guest

import kotlinx.serialization.Serializable

@Serializable
data class GuestInboxResponse(
    val conversations: Map<String, GuestConversation> = emptyMap(),
    val updatedAt: String = "",
    val mediaBaseUrl: String = ""
)
