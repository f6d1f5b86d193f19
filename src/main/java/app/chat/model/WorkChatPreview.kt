/*
 * Serializable pair of from and text strings, each empty when its key is absent.
 */
package app.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class WorkChatPreview(
    val from: String = "",
    val text: String = "",
)
