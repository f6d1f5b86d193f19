/*
 * Serializable link to the order this one merged into; orderNumber accepts any JSON value.
 */
package app.orders2

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class OrderMergedInto(
    val orderId: String? = null,
    val orderNumber: JsonElement? = null,
    val tableLabel: String? = null,
)
