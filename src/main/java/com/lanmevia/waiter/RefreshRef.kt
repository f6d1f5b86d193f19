/*
 * Wraps WaiterViewModel.refresh as a no-argument function called once per invocation.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel

internal class RefreshRef(
    private val receiver: WaiterViewModel,
) : () -> Unit {
    override fun invoke() {
        this.receiver.refresh()
    }
}
