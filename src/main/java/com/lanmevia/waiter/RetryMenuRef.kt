package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to retryMenu on the view model, taking no arguments.
 */
internal class RetryMenuRef(
    receiver: WaiterViewModel,
) : FunctionReferenceImpl(0, receiver, WaiterViewModel::class.java, "retryMenu", "retryMenu()V", 0),
    () -> Unit {
    override fun invoke() {
        (this.receiver as WaiterViewModel).retryMenu()
    }
}
