package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to cycleLineGuest; the String argument is forwarded to the view model unchanged.
 */
internal class CycleLineGuestRef(
    receiver: WaiterViewModel,
) : FunctionReferenceImpl(1, receiver, WaiterViewModel::class.java, "cycleLineGuest", "cycleLineGuest(Ljava/lang/String;)V", 0),
    (String) -> Unit {
    override fun invoke(p0: String) {
        (this.receiver as WaiterViewModel).cycleLineGuest(p0)
    }
}
