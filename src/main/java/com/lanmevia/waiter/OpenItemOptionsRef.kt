package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel
import kotlin.jvm.internal.FunctionReferenceImpl
import app.pos.CdnMenuItem

/**
 * Bound reference to openItemOptions; the leading 1 is the parameter count invoke accepts.
 */
internal class OpenItemOptionsRef(
    receiver: WaiterViewModel,
) : FunctionReferenceImpl(1, receiver, WaiterViewModel::class.java, "openItemOptions", "openItemOptions(Lcom/lanmevia/pos/CdnMenuItem;)V", 0),
    (CdnMenuItem) -> Unit {
    override fun invoke(p0: CdnMenuItem) {
        (this.receiver as WaiterViewModel).openItemOptions(p0)
    }
}
