/*
 * Boolean callback that forwards its flag unchanged to the view model's setMineOnly method.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel

internal class MineOnlyRef(
    private val receiver: WaiterViewModel,
) : (Boolean) -> Unit {
    override fun invoke(z: Boolean) {
        receiver.setMineOnly(z)
    }
}
