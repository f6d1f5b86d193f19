/*
 * Wraps WaiterViewModel.restoreLine as a (DraftEntry, Int) function, forwarding the draft entry
 * and the integer in order.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel
import app.pos.DraftEntry

internal class RestoreLineRef(
    private val receiver: WaiterViewModel,
) : (DraftEntry, Int) -> Unit {
    override fun invoke(p0: DraftEntry, p3: Int) {
        this.receiver.restoreLine(p0, p3)
    }
}
