/*
 * Serializable chat label whose id, name and color each default to an empty string.
 */
package app.chat.guest

import kotlinx.serialization.Serializable

@Serializable
data class GuestChatLabel(
    val id: String = "",
    val name: String = "",
    val color: String = ""
)
