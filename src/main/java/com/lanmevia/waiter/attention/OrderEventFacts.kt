package com.lanmevia.waiter.attention

/**
 * Normalized facts about one ORDER at one instant. Pure data:
 * [OrderEventTracker] classifies purely from these.
 */
data class OrderEventFacts(
    val orderId: String,
    val orderNumber: String? = null,
    val eventType: String? = null,
    /** Order status, if the source carried one. */
    val status: String? = null,
    val waiterCallActive: Boolean = false,
    val waiterCallReason: String? = null,
    val waiterCallAt: String? = null,
    val waiterSub: String? = null,
    val qrCode: String? = null,
    val tableLabel: String? = null,
    /**
     * Every line's workflow state. `null` = not carried by this source — the
     * tracker then keeps the line set it already knows instead of mistaking
     * "no data" for "all pending".
     */
    val items: List<ItemFact>? = null,
    val itemCount: String? = null,
    val totalAmount: String? = null,
    val title: String? = null,
    val body: String? = null,
)
