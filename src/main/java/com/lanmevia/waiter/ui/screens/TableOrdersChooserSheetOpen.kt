package com.lanmevia.waiter.ui.screens

import app.orders2.Order

/**
 * Click handler for an order in [TableOrdersChooserSheet]. Captures [onOpen] and [order] and
 * opens the order.
 */
internal class TableOrdersChooserSheetOpen(
    private val onOpen: (Order) -> Unit,
    private val order: Order,
) : Function0<Unit> {
    /**
     * order is fixed at construction, so each order row needs its own instance.
     */
    override fun invoke() = onOpen(order)
}
