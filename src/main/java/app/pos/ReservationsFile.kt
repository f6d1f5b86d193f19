/*
 * Serializable reservations store, nested under two string keys; version defaults to 1.
 */
package app.pos

import kotlinx.serialization.Serializable

@Serializable
data class ReservationsFile(
    val version: Int = 1,
    val updatedAt: String? = null,
    val locations: Map<String, Map<String, Reservation>> = emptyMap(),
)
