package app.orders2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One line of an order file (OrderFile.items); lineId and itemId are required. */
@Serializable
@SerialName("com.lanmevia.orders.OrderItem")
data class OrderItem(
    val lineId: String,
    val itemId: String,
    val itemName: String? = null,
    val quantity: Double = 1.0,
    val soldByWeight: Boolean? = null,
    val variantId: String? = null,
    val variants: Map<String, String>? = null,
    val addons: List<String>? = null,
    val modifiers: Map<String, List<String>>? = null,
    val itemPrice: Double = 0.0,
    val variantPrices: Map<String, Double>? = null,
    val addonPrices: Map<String, Double>? = null,
    val modifierPrices: Map<String, Double>? = null,
    val totalPrice: Double = 0.0,
    val workflowStatus: String? = null,
    val locked: Boolean? = null,
    val completed: Boolean? = null,
    val inputValues: List<OrderInputValue>? = null,
    val note: String? = null,
    val readyAt: String? = null,
    val course: Int? = null,
    val held: Boolean? = null,
    val firedAt: String? = null,
    val addedAt: String? = null,
    val guestNo: Int? = null,
)
