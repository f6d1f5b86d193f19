package app.orders2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The terminal payment record of an order (OrderFile.posPayment). */
@Serializable
@SerialName("com.lanmevia.orders.OrderPosPayment")
data class OrderPosPayment(
    val precheckAt: String? = null,
    val partials: List<OrderPartialPayment>? = null,
)
