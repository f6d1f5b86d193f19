package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to selectGuest; it takes a non-null Int, unlike setGuests.
 */
internal class SelectGuestRef(
    receiver: WaiterViewModel,
) : FunctionReferenceImpl(1, receiver, WaiterViewModel::class.java, "selectGuest", "selectGuest(I)V", 0),
    (Int) -> Unit {
    override fun invoke(p1: Int) {
        (this.receiver as WaiterViewModel).selectGuest(p1)
    }
}
