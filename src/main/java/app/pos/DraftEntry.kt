package app.pos

import app.orders2.IdGenerator
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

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
    /** A line of a later course waits until its course is fired. */
    val held: Boolean = false,
    val variantId: String? = null,
    val sent: Boolean = false,
    val comment: String? = null,
    /** Labels of the chosen variant, group choices, addons and multi-choice options (`groupId:id`) by id. */
    val nameLookup: Map<String, String> = emptyMap(),
) {
    /** Tells apart lines of one item taken with other choices, guest, course or note. */
    val key: String get() = listOf(id, variantId, groupChoices, addonIds, modifiers, seat, course, note, takeaway).joinToString("|")

    /** The line's sum: the unit price with its options times the quantity. */
    val amount: Double get() = price * quantity

    /** The line as an order item, under a new line id. */
    fun toJson(): JsonObject = buildJsonObject {
        put("lineId", IdGenerator.randomId(12))
        put("itemId", id)
        put("itemName", name)
        put("quantity", quantity)
        if (isWeighted) put("soldByWeight", true)
        variantId?.let { put("variantId", it) }
        if (groupChoices.isNotEmpty()) put("variants", JsonObject(groupChoices.mapValues { JsonPrimitive(it.value) }))
        if (addonIds.isNotEmpty()) put("addons", JsonArray(addonIds.map { JsonPrimitive(it) }))
        if (modifiers.isNotEmpty()) put("modifiers", JsonObject(modifiers.mapValues { (_, ids) -> JsonArray(ids.map { JsonPrimitive(it) }) }))
        put("itemPrice", price)
        put("totalPrice", amount)
        put("workflowStatus", status)
        note?.let { put("note", it) }
        course?.let { put("course", it) }
        if (held) put("held", true)
        seat?.let { put("guestNo", it) }
    }
}
