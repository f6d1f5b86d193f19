/*
 * Reports whether the orders state holds at least one location.
 */
package com.lanmevia.waiter.ui

import app.orders2.OrdersState

private fun hasLocations(state: OrdersState): Boolean = state.locations.isNotEmpty()
