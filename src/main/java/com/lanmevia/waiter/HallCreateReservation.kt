/*
 * Callback that forwards new-reservation input to the view model's hallCreateReservation without
 * checking or altering it here.
 */
package com.lanmevia.waiter

import app.pos.NewReservationInput
import com.lanmevia.waiter.ui.WaiterViewModel

internal class HallCreateReservation(
    private val viewModel: WaiterViewModel,
) : (NewReservationInput) -> Unit {
    override fun invoke(reservationInput: NewReservationInput) {
        viewModel.hallCreateReservation(reservationInput)
    }
}
