/*
 * Wraps WaiterViewModel.selectGuest as an Int-taking function, forwarding the integer unchanged.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel

internal class SelectGuestRef(
    private val receiver: WaiterViewModel,
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        this.receiver.selectGuest(p1)
    }
}
