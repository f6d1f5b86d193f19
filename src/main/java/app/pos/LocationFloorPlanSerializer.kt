/*
 * Serializable floor plan for a location, holding its halls, empty by default.
 */
package app.pos

import kotlinx.serialization.Serializable

@Serializable
data class LocationFloorPlan(
    val halls: List<HallFloorPlan> = emptyList(),
)
