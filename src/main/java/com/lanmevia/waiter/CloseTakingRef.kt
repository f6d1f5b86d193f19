package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to closeTaking with arity 0, which must match invoke's parameter count.
 */
internal class CloseTakingRef(
    receiver: WaiterViewModel,
) : FunctionReferenceImpl(0, receiver, WaiterViewModel::class.java, "closeTaking", "closeTaking()V", 0),
    () -> Unit {
    override fun invoke() {
        (this.receiver as WaiterViewModel).closeTaking()
    }
}
