/*
 * Serializable reservations file, version 1 by default, mapping location keys to reservations.
 */
package app.pos

import kotlinx.serialization.Serializable

@Serializable
data class ReservationsFile(
val version: Int = 1,
val updatedAt: String? = null,
val locations: Map<String, List<Reservation>> = emptyMap(),
)
