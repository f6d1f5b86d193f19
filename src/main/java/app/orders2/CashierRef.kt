/*
 * A serializable cashier reference: sub is always encoded, and it must be present when decoding.
 */
package app.orders2

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.lanmevia.orders.CashierRef")
data class CashierRef(
    @Required val sub: String = "",
    val name: String? = null,
)
