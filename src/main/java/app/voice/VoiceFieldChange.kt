package app.voice

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** A single field change with its value before and after. */
@Serializable
data class VoiceFieldChange(
    val targetId: String? = null,
    val field: String,
    val before: JsonElement? = null,
    val beforeMissing: Boolean = false,
    val after: JsonElement? = null,
)
