/*
 * Wraps WaiterViewModel.setStatusFilter as a nullable-String function, passing null through
 * untouched.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel

internal class SetStatusFilterRef(
    private val receiver: WaiterViewModel,
) : (String?) -> Unit {
    override fun invoke(p1: String?) {
        this.receiver.setStatusFilter(p1)
    }
}
