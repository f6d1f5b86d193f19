/*
 * A callback that calls the view model's dismissWaiter with the order captured at construction.
 */
package com.lanmevia.waiter

import app.orders2.Order

private class DismissWaiterAction(
    private val activity: MainActivity,
    private val live: Order,
) : Function0<Unit> {
    override fun invoke() {
        activity.vm.dismissWaiter(live)
    }
}
