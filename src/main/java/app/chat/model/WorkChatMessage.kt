/*
 * Serializable chat message; every property has a default, so missing keys decode to empty strings
 * or a null attachment.
 */
package app.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class WorkChatMessage(
    val id: String = "",
    val ts: String = "",
    val author: WorkChatAuthor = WorkChatAuthor(),
    val text: String = "",
    val attachment: WorkChatAttachment? = null,
    val replyToId: String = "",
    val clientMsgId: String = "",
    val deletedAt: String = "",
)
