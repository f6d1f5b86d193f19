package com.lanmevia.waiter.ui.screens

import app.orders2.Order

/**
 * No-op order callback used by [TablesContent].
 */
internal object TablesContentSelect : Function1<Order, Unit> {
    /**
     * Ignores the order it receives; being an object, every use shares one instance.
     */
    override fun invoke(it: Order) {}
}
