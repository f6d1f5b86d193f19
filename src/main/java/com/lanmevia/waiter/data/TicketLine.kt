/*
 * Models one ticket line whose price is the base price plus its variant and addon surcharges, and
 * writes it out as an order-item JSON object.
 */
package com.lanmevia.waiter.data

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

data class TicketLine(
    val lineId: String,
    val itemId: String,
    val name: String,
    val quantity: Int = 1,
    val itemPrice: Double = 0.0,
    val variants: Map<String, String> = emptyMap(),
    val variantPrices: Map<String, Double> = emptyMap(),
    val addons: List<String> = emptyList(),
    val addonPrices: Map<String, Double> = emptyMap(),
    val optionNames: Map<String, String> = emptyMap(),
    val workflowStatus: String = "new"
) {
    /**
     * Both prices are computed on each read, so copies stay consistent. Example: itemPrice 8.0,
     * variant 1.5 and addons 0.5 and 1.0 give unitPrice 11.0, and quantity 3 gives lineTotal 33.0.
     */
    val unitPrice: Double get() = itemPrice + variantPrices.values.sum() + addonPrices.values.sum()
    val lineTotal: Double get() = unitPrice * quantity

    fun toOrderItemJson(): JsonObject = buildJsonObject {
        put("lineId", lineId)
        put("itemId", itemId)
        put("itemName", name)
        put("quantity", quantity)
        put("itemPrice", itemPrice)
        put("totalPrice", lineTotal)
        put("workflowStatus", workflowStatus)
        // variantPrices is written only when variants is non-empty, and addonPrices only when
        // addons is non-empty. Prices without their matching keys are therefore left out of the
        // JSON, even though totalPrice includes them.
        if (variants.isNotEmpty()) {
            put("variants", JsonObject(variants.mapValues { JsonPrimitive(it.value) }))
            put("variantPrices", JsonObject(variantPrices.mapValues { JsonPrimitive(it.value) }))
        }
        if (addons.isNotEmpty()) {
            put("addons", JsonArray(addons.map { JsonPrimitive(it) }))
            put("addonPrices", JsonObject(addonPrices.mapValues { JsonPrimitive(it.value) }))
        }
    }
}
