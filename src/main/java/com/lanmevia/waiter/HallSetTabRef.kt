package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel
import kotlin.jvm.internal.FunctionReferenceImpl
import app.pos.HallTab

/**
 * Bound reference to hallSetTab; the chosen tab is forwarded to the view model unchanged.
 */
internal class HallSetTabRef(
    receiver: WaiterViewModel,
) : FunctionReferenceImpl(1, receiver, WaiterViewModel::class.java, "hallSetTab", "hallSetTab(Lcom/lanmevia/pos/HallTab;)V", 0),
    (HallTab) -> Unit {
    override fun invoke(p0: HallTab) {
        (this.receiver as WaiterViewModel).hallSetTab(p0)
    }
}
