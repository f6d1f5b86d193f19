/*
 * A two-argument callback that passes a line id and the ws value to the view model's
 * changeItemStatus for the captured order.
 */
package com.lanmevia.waiter

import app.orders2.Order

internal class ChangeItemStatusHandler(
    private val activity: MainActivity,
    private val live: Order,
) : Function2<String, String, Unit> {
    override fun invoke(lineId: String, ws: String) {
        activity.vm.changeItemStatus(live, lineId, ws)
    }
}
