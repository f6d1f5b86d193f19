/*
 * Exposes WaiterViewModel.closeTaking as a no-argument function; each invocation calls it once.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel

internal class CloseTakingRef(
    private val receiver: WaiterViewModel,
) : () -> Unit {
    override fun invoke() {
        this.receiver.closeTaking()
    }
}
