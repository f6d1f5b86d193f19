package app.pos

import kotlinx.serialization.Serializable

/** Stored on tables when a waiter is assigned. */
@Serializable
data class TableWaiterAssignment(
    val sub: String   ? = null,
    val name: String? = null,
    val assignedAt: String? = null,
)
