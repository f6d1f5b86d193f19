package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Same target as RefreshRef: a bound, argument-free reference to refresh.
 */
internal class RefreshActionRef(
    receiver: WaiterViewModel,
) : FunctionReferenceImpl(0, receiver, WaiterViewModel::class.java, "refresh", "refresh()V", 0),
    () -> Unit {
    override fun invoke() {
        (this.receiver as WaiterViewModel).refresh()
    }
}
