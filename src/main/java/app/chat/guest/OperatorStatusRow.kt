package app.chat.guest

import kotlinx.serialization.Serializable

/** An operator's status row; every field has a default so missing keys decode. */
@Serializable
data class OperatorStatusRow(
    val email: String = "",
    val status: String = "offline",
    val reason: String = "",
    val chosen: String = "",
    val changedAt: String = "",
    val lastSeenAt: String = "",
    val source: String = "",
)
