package app.pos

import kotlinx.serialization.Serializable

/**
 * One line of the ticket being taken: the menu item with its chosen variant, group choices, addons
 * and modifiers, quantity and the waiter's seat, course and note. [sent] marks a line already in
 * the order.
 */
@Serializable
data class DraftEntry(
    val id: String,
    val name: String,
    val displayName: String,
    val price: Double,
    val isWeighted: Boolean,
    val quantity: Double,
    val groupChoices: Map<String, String> = emptyMap(),
    val groupQuantities: Map<String, Int> = emptyMap(),
    val addonIds: List<String> = emptyList(),
    val addonQuantities: Map<String, Int> = emptyMap(),
    val multiChoices: Map<String, List<String>> = emptyMap(),
    val modifiers: Map<String, List<String>> = emptyMap(),
    val status: String = "new",
    val tags: List<String> = emptyList(),
    val note: String? = null,
    val seat: Int? = null,
    val takeaway: Boolean = false,
    val course: Int? = null,
    val variantId: String? = null,
    val sent: Boolean = false,
    val comment: String? = null,
)
