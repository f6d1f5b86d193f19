package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to setGuests; the Int is nullable, matching the Integer signature.
 */
internal class SetGuestsRef(
    receiver: WaiterViewModel,
) : FunctionReferenceImpl(1, receiver, WaiterViewModel::class.java, "setGuests", "setGuests(Ljava/lang/Integer;)V", 0),
    (Int?) -> Unit {
    override fun invoke(p: Int?) {
        (this.receiver as WaiterViewModel).setGuests(p)
    }
}
