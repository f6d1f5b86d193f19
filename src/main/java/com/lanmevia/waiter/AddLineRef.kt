/*
 * Adapts WaiterViewModel.addLine to a five-argument function value, passing the menu item, both
 * maps, the list and the integer through unchanged and in order.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel
import app.pos.CdnMenuItem

internal class AddLineRef(
    private val receiver: WaiterViewModel,
) : (CdnMenuItem, Map<String, String>, List<String>, Map<String, List<String>>, Int) -> Unit {
    override fun invoke(p0: CdnMenuItem, p1: Map<String, String>, p2: List<String>, p3: Map<String, List<String>>, p5: Int) {
        this.receiver.addLine(p0, p1, p2, p3, p5)
    }
}
