/*
 * A serializable record of one partial payment on an order; every field has a default, so any key
 * may be absent, and amountMinor falls back to 0.0.
 */
package app.orders2

import kotlinx.serialization.Serializable

@Serializable
data class OrderPartialPayment(
    val id: String? = null,
    val amountMinor: Double = 0.0,
    val method: String? = null,
    val mode: String? = null,
    val paidAt: String? = null,
    val provider: String? = null,
    val tipMinor: Double? = null,
    val giftCardLast4: String? = null,
    val itemRefs: List<OrderPartItemRef>? = null,
    val tipIncludedMinor: Double? = null,
    val shiftId: String? = null
)
