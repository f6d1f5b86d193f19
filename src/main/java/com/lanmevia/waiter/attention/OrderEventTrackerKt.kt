/*
 * Turns order events into OrderEventFacts, either from a flat string map of push data or from a
 * socket packet type plus JSON payload. Both functions return null unless the type starts with
 * "order" and a non-blank order id is present. Blank values become null through private helpers,
 * and the table label falls back to qrCodeName. Only the socket path can fill items.
 */
package com.lanmevia.waiter.attention

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

/** Pure FCM `data` map → facts; null for non-order events. */
fun factsFromFcm(d: Map<String, String>): OrderEventFacts? {
    // A missing type counts as "order:update", so a push map without "type" is still treated as an
    // order event.
    val type = d["type"] ?: "order:update"
    if (!type.startsWith("order")) return null
    val id = d["orderId"]?.takeIf { it.isNotBlank() } ?: return null
    // Only the exact string "true" in either key sets the call flag; "TRUE" or "1" gives false.
    return OrderEventFacts(
        orderId = id,
        orderNumber = d.nonBlankValue("orderNumber"),
        eventType = type,
        status = d.nonBlankValue("status"),
        waiterCallActive = d["waiterCall"] == "true" || d["waiterCallActive"] == "true",
        waiterCallReason = d.nonBlankValue("waiterCallReason"),
        waiterCallAt = d.nonBlankValue("waiterCallAt"),
        waiterSub = d.nonBlankValue("waiterSub"),
        qrCode = d.nonBlankValue("qrCode"),
        tableLabel = d.nonBlankValue("tableLabel") ?: d.nonBlankValue("qrCodeName"),
        items = null,
        itemCount = d.nonBlankValue("itemCount"),
        totalAmount = d.nonBlankValue("totalAmount"),
        title = d.nonBlankValue("title"),
        body = d.nonBlankValue("body"),
    )
}

private fun Map<String, String>.nonBlankValue(key: String): String? =
    get(key)?.takeIf { it.isNotBlank() }

/** Pure socket packet → facts; null if not an order packet. */
fun factsFromWs(type: String, c: JsonObject?): OrderEventFacts? {
    if (!type.startsWith("order")) return null
    c ?: return null
    val id = c.str("orderId") ?: return null
    // A waiterCall or waiter that is not a JSON object leaves its derived fields null and the call
    // flag false.
    val call = c["waiterCall"] as? JsonObject
    val waiter = c["waiter"] as? JsonObject
    val items = (c["items"] as? JsonArray)?.mapNotNull { e ->
        val o = e as? JsonObject ?: return@mapNotNull null
        // Entries that are not objects or lack a lineId are dropped; a missing "items" array gives
        // null rather than an empty list.
        val lineId = o.str("lineId") ?: return@mapNotNull null
        ItemFact(lineId, o.str("itemName"), o.str("workflowStatus"))
    }
    return OrderEventFacts(
        orderId = id,
        orderNumber = c.str("orderNumber"),
        eventType = type,
        status = c.str("status"),
        waiterCallActive = (call?.get("active") as? JsonPrimitive)?.booleanOrNull ?: false,
        waiterCallReason = call?.str("reason"),
        waiterCallAt = call?.str("timestamp"),
        waiterSub = waiter?.str("sub"),
        qrCode = c.str("qrCode"),
        tableLabel = c.str("tableLabel") ?: c.str("qrCodeName"),
        items = items,
        // The count may arrive as either "itemCount" or "itemsCount".
        itemCount = c.str("itemCount") ?: c.str("itemsCount"),
        totalAmount = c.str("totalAmount"),
    )
}

/**
 * JsonNull, objects, arrays and blank text give null; numbers and booleans come back as text, so 3
 * becomes "3".
 */
private fun JsonObject.str(key: String): String? =
    (get(key) as? JsonPrimitive)?.takeIf { it !is JsonNull }?.contentOrNull?.takeIf { it.isNotBlank() }
