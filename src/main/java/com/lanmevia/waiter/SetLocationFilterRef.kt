/*
 * Wraps WaiterViewModel.setLocationFilter as a nullable-String function, passing null through
 * untouched.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel

internal class SetLocationFilterRef(
    private val receiver: WaiterViewModel,
) : (String?) -> Unit {
    override fun invoke(p1: String?) {
        this.receiver.setLocationFilter(p1)
    }
}
