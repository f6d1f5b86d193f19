/*
 * Serializable deposit, amount in minor units, with optional free-cancellation hours.
 */
package app.pos

import kotlinx.serialization.Serializable

@Serializable
data class ReservationDeposit(
    val amountMinor: Int = 0,
    val currency: String = "",
    val freeCancelHours: Double? = null,
)
