/*
 * A cancel-button callback that lets orderCancelPermission decide what happens. It passes in the
 * hall-admin flag and the item statuses taken from the captured order and the detail's order. The
 * callback only changes Compose state: it either sets cancellingOrder to the order or raises
 * cancelBlocked.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lanmevia.waiter.ui.OrderCancelPermission
import com.lanmevia.waiter.ui.orderCancelPermission
import com.lanmevia.waiter.ui.orderItemStatuses
import app.orders2.Order
import app.orders2.DetailUi as DetailState

internal class CancelOrderAction(
    private val live: Order,
    private val canHallAdmin: State<Boolean>,
    private val detail: State<DetailState>,
    private val cancellingOrder: MutableState<Order?>,
    private val cancelBlocked: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        // Both State values are read when the click happens, so the decision uses the current
        // admin flag and the current detail, not the values from construction.
        val permission = orderCancelPermission(
            canHallAdmin.value,
            orderItemStatuses(live, detail.value.order),
        )
        // Any permission other than ALLOWED or ASK_MANAGER falls into the empty else branch, so
        // the click changes nothing.
        when (permission) {
            OrderCancelPermission.ALLOWED -> {
                cancellingOrder.value = live
            }
            OrderCancelPermission.ASK_MANAGER -> {
                cancelBlocked.value = true
            }
            else -> {
            }
        }
    }
}
