package app.chat.guest

import kotlinx.serialization.Serializable

/** An attachment on a message; `w` and `h` are the dimensions, `size` the byte count. */
@Serializable
data class GuestAttachment(
    val key: String = "",
    val kind: String = "",
    val name: String = "",
    val mime: String = "",
    val size: Long = 0L,
    val w: Int = 0,
    val h: Int = 0,
)
