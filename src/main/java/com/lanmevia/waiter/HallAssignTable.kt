/*
 * Callback that passes a reservation and an optional table code, possibly null, unchanged to the
 * view model's hallAssignTable.
 */
package com.lanmevia.waiter

import app.pos.Reservation
import app.pos.TableCode
import com.lanmevia.waiter.ui.WaiterViewModel

internal class HallAssignTable(
    private val viewModel: WaiterViewModel,
) : (Reservation, TableCode?) -> Unit {
    override fun invoke(reservation: Reservation, tableCode: TableCode?) {
        viewModel.hallAssignTable(reservation, tableCode)
    }
}
