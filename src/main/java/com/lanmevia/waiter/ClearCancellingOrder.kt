/*
 * No-argument callback that passes null to setCancellingOrder, dropping whatever Order its state
 * held.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState
import app.orders2.Order

// Closes the cancel-order dialog.
class ClearCancellingOrder(
    private val cancellingOrder: MutableState<Order?>,
) : () -> Unit {
    override fun invoke() {
        setCancellingOrder(cancellingOrder, null)
    }
}
