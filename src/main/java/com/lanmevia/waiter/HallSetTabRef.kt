/*
 * Wraps WaiterViewModel.hallSetTab as a HallTab-taking function, forwarding the tab unchanged on
 * each call.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel
import app.pos.HallTab

internal class HallSetTabRef(
    private val receiver: WaiterViewModel,
) : (HallTab) -> Unit {
    override fun invoke(p0: HallTab) {
        this.receiver.hallSetTab(p0)
    }
}
