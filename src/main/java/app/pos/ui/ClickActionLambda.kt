/*
 * Wraps a reservation callback and its argument as a no-argument function; every case index makes
 * the same call with the stored reservation.
 */
package app.pos.ui

import app.pos.Reservation

internal class ClickActionLambda(val callback: (Reservation) -> Unit, val payload: Reservation, val caseIndex: Int) : () -> Unit {
    override operator fun invoke() {
        when (caseIndex) {
            0 -> { callback(payload) }
            1 -> { callback(payload) }
            2 -> { callback(payload) }
            3 -> { callback(payload) }
            else -> { callback(payload) }
        }
    }
}
