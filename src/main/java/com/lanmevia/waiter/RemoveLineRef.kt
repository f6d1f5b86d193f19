/*
 * Wraps WaiterViewModel.removeLine as a String-taking function, passing the string through
 * unchanged.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel

internal class RemoveLineRef(
    private val receiver: WaiterViewModel,
) : (String) -> Unit {
    override fun invoke(p0: String) {
        this.receiver.removeLine(p0)
    }
}
