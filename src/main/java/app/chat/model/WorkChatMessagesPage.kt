/*
 * Serializable page of a channel's messages; absent keys decode to an empty list and a false
 * hasMore.
 */
package app.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class WorkChatMessagesPage(
    val channelId: String = "",
    val messages: List<WorkChatMessage> = emptyList(),
    val hasMore: Boolean = false,
)
