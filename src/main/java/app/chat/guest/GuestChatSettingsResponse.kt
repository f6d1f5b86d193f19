/*
 * Serializable wrapper whose settings field is null when the input omits it.
 */
package app.chat.guest

import kotlinx.serialization.Serializable

@Serializable
data class GuestChatSettingsResponse(
    val settings: GuestChatSettingsLite? = null
)
