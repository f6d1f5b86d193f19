/*
 * Wraps WaiterViewModel.setGuests as an (Int?) function, passing null through unchanged.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel

internal class SetGuestsRef(
    private val receiver: WaiterViewModel,
) : (Int?) -> Unit {
    override fun invoke(p: Int?) {
        this.receiver.setGuests(p)
    }
}
