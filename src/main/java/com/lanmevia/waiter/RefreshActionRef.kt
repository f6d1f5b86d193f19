/*
 * Exposes WaiterViewModel.refresh as a no-argument function; each invocation triggers one refresh.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel

internal class RefreshActionRef(
    private val receiver: WaiterViewModel,
) : () -> Unit {
    override fun invoke() {
        this.receiver.refresh()
    }
}
