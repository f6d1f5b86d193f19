package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to discardTicket on the view model, taking no arguments.
 */
internal class DiscardTicketRef(
    receiver: WaiterViewModel,
) : FunctionReferenceImpl(0, receiver, WaiterViewModel::class.java, "discardTicket", "discardTicket()V", 0),
    () -> Unit {
    override fun invoke() {
        (this.receiver as WaiterViewModel).discardTicket()
    }
}
