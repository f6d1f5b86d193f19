package com.lanmevia.waiter.ui

import app.orders2.OrdersState

// Orders are present once a snapshot has loaded and contains at least one order.
private class OrdersPresentCheck : suspend (OrdersState) -> Boolean {
    /**
     * A loading state gives false even while earlier orders are still listed.
     */
    override suspend fun invoke(orders: OrdersState): Boolean =
        !orders.isLoading && orders.orders.isNotEmpty()
}
