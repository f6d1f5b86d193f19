/*
 * A serializable floor-plan file holding element lists keyed by location.
 */
package app.pos

import kotlinx.serialization.Serializable

@Serializable
data class FloorPlanFile(
    val version: Int = 1,
    val updatedAt: String? = null,
    val locations: Map<String, List<FloorElement>> = emptyMap(),
)
