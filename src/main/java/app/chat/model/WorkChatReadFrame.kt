/*
 * Serializable frame of four strings, each decoding to empty when its key is absent.
 */
package app.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class WorkChatReadFrame(
    val type: String = "",
    val channelId: String = "",
    val sub: String = "",
    val lastReadTs: String = "",
)
