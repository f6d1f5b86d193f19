/*
 * Serializable canned reply record; each field defaults to empty, so missing keys still decode.
 */
package app.chat.guest

import kotlinx.serialization.Serializable

@Serializable
data class GuestCannedResponse(
    val id: String = "",
    val shortcut: String = "",
    val text: String = "",
)
