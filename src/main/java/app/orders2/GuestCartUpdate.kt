/*
 * Pairs an order id with its cart items as raw JSON.
 */
package app.orders2

import kotlinx.serialization.json.JsonArray

data class GuestCartUpdate(
    val orderId: String,
    val items: JsonArray,
)
