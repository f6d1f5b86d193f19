package app.voice

import kotlinx.serialization.Serializable

/**
 * Structured receipt for a mutation. [entity] is blank when no entity
 * name was supplied.
 */
@Serializable
data class VoiceMutationReceipt(
    val id: String,
    val state: String,
    val entity: String = "",
    val targetId: String? = null,
    val changed: Int = 0,
    val changes: List<VoiceFieldChange> = emptyList(),
    val syncKind: String? = null,
    val etag: String? = null,
    /** Link to the entity's surface. */
    val link: String? = null,
)
