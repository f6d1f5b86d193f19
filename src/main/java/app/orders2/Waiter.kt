package app.orders2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The waiter assigned to an order (OrderFile.waiter). */
@Serializable
@SerialName("com.lanmevia.orders.OrderWaiter")
data class Waiter(
    val sub: String? = null,
    val name: String? = null,
    val assignedAt: String? = null,
    val source: String? = null,
)
