/*
 * Serializable tax settings in which the rate and the inclusive flag are both optional and default
 * to null.
 */
package app.orders2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.lanmevia.orders.OrderTaxStamp")
data class OrderTaxStamp(
    val rate: Double? = null,
    val inclusive: Boolean? = null,
)
