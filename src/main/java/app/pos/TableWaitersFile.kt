/*
 * Waiter assignments keyed by string, with version defaulting to 1.
 */
package app.pos

import kotlinx.serialization.Serializable

@Serializable
data class TableWaitersFile(
  val version: Int = 1,
  val updatedAt: String? = null,
  val assignments: Map<String, TableWaiterAssignment> = emptyMap()
)
