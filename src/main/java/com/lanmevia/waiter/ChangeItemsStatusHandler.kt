/*
 * The batch form of the item-status callback: it passes a list of ids and a single ws value to
 * changeItemsStatus for the captured order.
 */
package com.lanmevia.waiter

import app.orders2.Order

private class ChangeItemsStatusHandler(
    private val activity: MainActivity,
    private val live: Order,
) : Function2<List<String>, String, Unit> {
    override fun invoke(ids: List<String>, ws: String) {
        activity.vm.changeItemsStatus(live, ids, ws)
    }
}
