/*
 * Callback that passes a reservation unchanged to the view model's hallCancelReservation; it keeps
 * no state of its own.
 */
package com.lanmevia.waiter

import app.pos.Reservation
import com.lanmevia.waiter.ui.WaiterViewModel

internal class HallCancelReservation(
    private val viewModel: WaiterViewModel,
) : (Reservation) -> Unit {
    override fun invoke(reservation: Reservation) {
        viewModel.hallCancelReservation(reservation)
    }
}
