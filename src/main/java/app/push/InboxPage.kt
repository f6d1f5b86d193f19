package app.push

import kotlinx.serialization.Serializable

/** Cursor-Seite der Inbox. */
@Serializable
data class InboxPage(
    val events: List<InboxEvent> = emptyList(),
    val next: String = "",
    val readUpTo: String = "",
)
