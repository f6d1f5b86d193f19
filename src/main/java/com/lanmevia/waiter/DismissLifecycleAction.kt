/*
 * A callback that calls the view model's dismissLifecycle with the order captured at construction.
 */
package com.lanmevia.waiter

import app.orders2.Order

internal class DismissLifecycleAction(
    private val activity: MainActivity,
    private val live: Order,
) : Function0<Unit> {
    override fun invoke() {
        activity.vm.dismissLifecycle(live)
    }
}
