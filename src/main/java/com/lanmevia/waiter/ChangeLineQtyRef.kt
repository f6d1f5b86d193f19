package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to changeLineQty; the String and Int are forwarded in the same order.
 */
internal class ChangeLineQtyRef(
    receiver: WaiterViewModel,
) : FunctionReferenceImpl(2, receiver, WaiterViewModel::class.java, "changeLineQty", "changeLineQty(Ljava/lang/String;I)V", 0),
    (String, Int) -> Unit {
    override fun invoke(p0: String, p3: Int) {
        (this.receiver as WaiterViewModel).changeLineQty(p0, p3)
    }
}
