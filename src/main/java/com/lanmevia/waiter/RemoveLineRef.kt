package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to removeLine; the String argument reaches the view model unchanged.
 */
internal class RemoveLineRef(
    receiver: WaiterViewModel,
) : FunctionReferenceImpl(1, receiver, WaiterViewModel::class.java, "removeLine", "removeLine(Ljava/lang/String;)V", 0),
    (String) -> Unit {
    override fun invoke(p0: String) {
        (this.receiver as WaiterViewModel).removeLine(p0)
    }
}
