/*
 * Exposes WaiterViewModel.discardTicket as a no-argument function that calls it once per
 * invocation.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel

internal class DiscardTicketRef(
    private val receiver: WaiterViewModel,
) : () -> Unit {
    override fun invoke() {
        this.receiver.discardTicket()
    }
}
