package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to setLocationFilter; null is forwarded as is, not replaced by a default.
 */
internal class SetLocationFilterRef(
    receiver: WaiterViewModel,
) : FunctionReferenceImpl(1, receiver, WaiterViewModel::class.java, "setLocationFilter", "setLocationFilter(Ljava/lang/String;)V", 0),
    (String?) -> Unit {
    override fun invoke(p1: String?) {
        (this.receiver as WaiterViewModel).setLocationFilter(p1)
    }
}
