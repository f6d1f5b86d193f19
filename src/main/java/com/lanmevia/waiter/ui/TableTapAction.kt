package com.lanmevia.waiter.ui

import app.orders2.Order

/** Tap action on a hall table. */
sealed interface TableTapAction {
    /**
     * Choose offers several orders, Open a single one, NewOrder carries nothing.
     */
    data class Choose(val orders: List<Order>) : TableTapAction
    data class Open(val order: Order) : TableTapAction
    data object NewOrder : TableTapAction
}
