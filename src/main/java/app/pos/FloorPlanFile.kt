/*
 * Serializable floor-plan root with a version, optional updatedAt and per-location plans, all
 * defaulted.
 */
package app.pos

import kotlinx.serialization.Serializable

@Serializable
data class FloorPlanFile(
  val version: Int = 1,
  val updatedAt: String? = null,
  val locations: Map<String, LocationFloorPlan> = emptyMap(),
) { companion object }
