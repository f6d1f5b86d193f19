/*
 * Exposes WaiterViewModel.closeItemOptions as a no-argument function that forwards each call to
 * it.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel

internal class CloseItemOptionsRef(
    private val receiver: WaiterViewModel,
) : () -> Unit {
    override fun invoke() {
        this.receiver.closeItemOptions()
    }
}
