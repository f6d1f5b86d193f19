/*
 * Boolean callback that forwards its flag unchanged to the view model's setTablesMineOnly method.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel

internal class TablesMineOnlyRef(
    private val receiver: WaiterViewModel,
) : (Boolean) -> Unit {
    override fun invoke(z: Boolean) {
        receiver.setTablesMineOnly(z)
    }
}
