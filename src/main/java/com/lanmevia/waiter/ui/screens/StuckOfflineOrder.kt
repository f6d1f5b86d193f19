package com.lanmevia.waiter.ui.screens

/**
 * An order stuck in the offline queue, with a display label and the reason.
 */
data class StuckOfflineOrder(
    val orderId: String,
    val label: String,
    val reason: String,
)
