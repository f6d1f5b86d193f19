package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel
import kotlin.jvm.internal.FunctionReferenceImpl
import app.pos.CdnMenuItem

/**
 * Bound five-argument reference to addLine; arguments keep their order, and the declared arity 5
 * must match invoke's parameter count.
 */
internal class AddLineRef(
    receiver: WaiterViewModel,
) : FunctionReferenceImpl(5, receiver, WaiterViewModel::class.java, "addLine", "addLine(Lcom/lanmevia/pos/CdnMenuItem;Ljava/util/Map;Ljava/util/List;Ljava/util/Map;I)V", 0),
    (CdnMenuItem, Map<String, String>, List<String>, Map<String, List<String>>, Int) -> Unit {
    override fun invoke(p0: CdnMenuItem, p1: Map<String, String>, p2: List<String>, p3: Map<String, List<String>>, p5: Int) {
        (this.receiver as WaiterViewModel).addLine(p0, p1, p2, p3, p5)
    }
}
