/*
 * Serializable floor plan made of halls; a missing list decodes as empty.
 */
package app.pos

import kotlinx.serialization.Serializable

@Serializable
data class LocationFloorPlan(
    val halls: List<Hall> = emptyList(),
)
