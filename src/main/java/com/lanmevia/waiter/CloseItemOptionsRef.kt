package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to closeItemOptions; invoke casts the stored receiver back to the view model.
 */
internal class CloseItemOptionsRef(
    receiver: WaiterViewModel,
) : FunctionReferenceImpl(0, receiver, WaiterViewModel::class.java, "closeItemOptions", "closeItemOptions()V", 0),
    () -> Unit {
    override fun invoke() {
        (this.receiver as WaiterViewModel).closeItemOptions()
    }
}
