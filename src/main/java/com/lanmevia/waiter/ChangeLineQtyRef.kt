/*
 * Wraps WaiterViewModel.changeLineQty as a (String, Int) function, forwarding both arguments
 * unchanged and in order.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel

internal class ChangeLineQtyRef(
    private val receiver: WaiterViewModel,
) : (String, Int) -> Unit {
    override fun invoke(p0: String, p3: Int) {
        this.receiver.changeLineQty(p0, p3)
    }
}
