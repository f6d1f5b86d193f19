package app.voice

import kotlinx.serialization.Serializable

/**
 * Location candidate.
 */
@Serializable
data class LocationCandidate(
    val locationId: String,
    val locationName: String
)
