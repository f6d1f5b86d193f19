package app.orders2

import kotlinx.serialization.Serializable

/** One line of the cart as the receipt records it: name with its modifier text, quantity and unit price. */
@Serializable
data class CartLine(
    val name: String,
    val modifier: String? = null,
    val qty: Double = 1.0,
    val unitPrice: Double = 0.0,
)
