package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel
import kotlin.jvm.internal.FunctionReferenceImpl
import pos.TicketLine

/**
 * Bound reference to restoreLine; the ticket line and the Int are forwarded in order.
 */
internal class RestoreLineRef(
    receiver: WaiterViewModel,
) : FunctionReferenceImpl(2, receiver, WaiterViewModel::class.java, "restoreLine", "restoreLine(Lcom/lanmevia/pos/TicketLine;I)V", 0),
    (TicketLine, Int) -> Unit {
    override fun invoke(p0: TicketLine, p3: Int) {
        (this.receiver as WaiterViewModel).restoreLine(p0, p3)
    }
}
