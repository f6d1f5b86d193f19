/*
 * Callback that passes a reservation unchanged to the view model's hallConfirmReservation; it
 * keeps no state of its own.
 */
package com.lanmevia.waiter

import app.pos.Reservation
import com.lanmevia.waiter.ui.WaiterViewModel

internal class HallConfirmReservation(
    private val viewModel: WaiterViewModel,
) : (Reservation) -> Unit {
    override fun invoke(reservation: Reservation) {
        viewModel.hallConfirmReservation(reservation)
    }
}
