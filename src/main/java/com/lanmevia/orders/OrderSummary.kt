package com.lanmevia.orders

/** The order row under the name the waiter screens use for it. */
typealias OrderSummary = app.orders2.Order
