package app.orders2

import kotlinx.serialization.Serializable

/**
 * Pickup schedule info of an order.
 */
@Serializable
data class OrderPickup(val scheduledFor: String? = null, val etaMinutes: Int? = null)
