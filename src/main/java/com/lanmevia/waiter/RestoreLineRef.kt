package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel
import pos.TicketLine

/**
 * Bound reference to restoreLine; the ticket line and the Int are forwarded in order.
 */
internal class RestoreLineRef(
    private val receiver: WaiterViewModel,
) : (TicketLine, Int) -> Unit {
    override fun invoke(p0: TicketLine, p3: Int) {
        (this.receiver as WaiterViewModel).restoreLine(p0, p3)
    }
}
