/*
 * Serializable frame carrying one message for a channel; a missing message key decodes to an
 * all-default message.
 */
package app.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class WorkChatMessageFrame(
    val type: String = "",
    val channelId: String = "",
    val message: WorkChatMessage = WorkChatMessage(),
    val channel: WorkChatChannel? = null,
)
