/*
 * Exposes WaiterViewModel.retryMenu as a no-argument function that calls it on every invocation.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel

internal class RetryMenuRef(
    private val receiver: WaiterViewModel,
) : () -> Unit {
    override fun invoke() {
        this.receiver.retryMenu()
    }
}
