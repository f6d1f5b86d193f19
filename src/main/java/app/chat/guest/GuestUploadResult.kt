/*
 * Serializable upload reply carrying one key string, empty when the field is absent.
 */
package app.chat.guest

import kotlinx.serialization.Serializable

@Serializable
data class GuestUploadResult(
    val key: String = ""
)
