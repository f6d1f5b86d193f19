/*
 * String callback that forwards the chosen status filter value unchanged to the view model's
 * setStatusFilter method.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel

internal class StatusFilterRef(
    private val receiver: WaiterViewModel,
) : (String) -> Unit {
    override fun invoke(p1: String) {
        receiver.setStatusFilter(p1)
    }
}
