package app.push

import kotlinx.serialization.Serializable

/** Ein Inbox-Event. */
@Serializable
data class InboxEvent(
    val eventId: String,
    val type: String = "",
    val createdAt: String = "",
    val scope: InboxEventScope = InboxEventScope(),
    val priority: String = "",
    val collapseKey: String = "",
    val data: Map<String, String> = emptyMap(),
)
