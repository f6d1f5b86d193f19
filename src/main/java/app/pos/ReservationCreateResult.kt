/*
 * Pairs a created reservation with the signal reporting whether creation succeeded.
 */
package app.pos

import app.orders2.SignalResult

internal data class ReservationCreateResult(
    val reservation: Reservation,
    val signal: SignalResult
)
