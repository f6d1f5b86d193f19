package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to setStatusFilter; null is forwarded as is, not replaced by a default.
 */
internal class SetStatusFilterRef(
    receiver: WaiterViewModel,
) : FunctionReferenceImpl(1, receiver, WaiterViewModel::class.java, "setStatusFilter", "setStatusFilter(Ljava/lang/String;)V", 0),
    (String?) -> Unit {
    override fun invoke(p1: String?) {
        (this.receiver as WaiterViewModel).setStatusFilter(p1)
    }
}
