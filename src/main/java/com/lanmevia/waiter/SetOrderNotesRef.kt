package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to setOrderNotes; a null value is forwarded rather than replaced.
 */
internal class SetOrderNotesRef(
    receiver: WaiterViewModel,
) : FunctionReferenceImpl(1, receiver, WaiterViewModel::class.java, "setOrderNotes", "setOrderNotes(Ljava/lang/String;)V", 0),
    (String?) -> Unit {
    override fun invoke(p1: String?) {
        (this.receiver as WaiterViewModel).setOrderNotes(p1)
    }
}
