package app.orders2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The courier assigned to a delivery order (OrderFile.courier) and its hand-over times. */
@Serializable
@SerialName("com.lanmevia.orders.OrderCourier")
data class Assignment(
    val sub: String? = null,
    val name: String? = null,
    val takenAt: String? = null,
    val pickedUpAt: String? = null,
    val deliveredAt: String? = null,
) {
    val courierId: String? get() = sub
}
