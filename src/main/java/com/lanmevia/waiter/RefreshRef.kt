package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to refresh on the view model, taking no arguments.
 */
internal class RefreshRef(
    receiver: WaiterViewModel,
) : FunctionReferenceImpl(0, receiver, WaiterViewModel::class.java, "refresh", "refresh()V", 0),
    () -> Unit {
    override fun invoke() {
        (this.receiver as WaiterViewModel).refresh()
    }
}
