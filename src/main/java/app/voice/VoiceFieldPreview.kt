package app.voice

import kotlinx.serialization.Serializable

/**
 * Preview of pending field changes, identified by [confirmCode].
 */
@Serializable
data class VoiceFieldPreview(
    val confirmCode: String = "",
    val changes: List<VoiceFieldChange> = emptyList(),
    val totalChanges: Int = 0,
    val truncated: Boolean = false,
    val expiresAt: String = "",
    val writesEnabled: Boolean = false,
)
