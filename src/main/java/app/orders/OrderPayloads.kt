/*
 * Builds the string keys used for orders and order signals, and reads loosely typed JSON order
 * payloads. signalKey writes the four-part colon-separated form that parseRoute reads back into an
 * OrderRoute. parseRoute checks only the prefix, the action and that the folder and id are
 * non-empty. classify turns an action and payload into an OrderKind using isPaid and stringField.
 * refundPayloads and parseScaledAmount pull refund objects and integer amounts out of a payload.
 */
package app.orders

import java.math.BigDecimal
import java.math.RoundingMode
import java.security.SecureRandom
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

object OrderPayloads {
    val secureRandom = SecureRandom()

    /**
     * Uppercases the id so keys match whatever the input case, e.g. "ab1" gives "order:AB1".
     */
    fun orderKey(orderId: String): String = "order:${orderId.uppercase()}"

    /**
     * Keeps the action as given but uppercases folder and id, e.g. ("update", "eu", "x9") gives
     * "order-signal:update:EU:X9".
     */
    fun signalKey(action: String, domainFolder: String, orderId: String): String =
        "order-signal:$action:${domainFolder.uppercase()}:${orderId.uppercase()}"

    /** Lookup parameters for an order; the location is only included when present. */
    fun orderLookup(locationId: String?, orderId: String): Map<String, String> = buildMap {
        // An empty location counts as absent too, so the map then holds only orderId.
        if (!locationId.isNullOrEmpty()) {
            put("locationId", locationId)
        }
        put("orderId", orderId.uppercase())
    }

    fun parseRoute(route: String): OrderRoute? {
        // Splitting on every colon means a folder or id that contains a colon gives more than four
        // parts and is rejected.
        val parts = route.split(':')
        if (parts.size != 4 || parts[0] != "order-signal") return null
        // Only create and update actions are routable; any other action returns null.
        if (parts[1] != "create" && parts[1] != "update") return null
        if (parts[2].isEmpty() || parts[3].isEmpty()) return null
        return OrderRoute(parts[1], parts[2], parts[3])
    }

    /**
     * Checks run in priority order: refund status, then paid state, then item keys, then status.
     * For example, an update with paymentStatus "partially_refunded" and an items key is a refund,
     * not a lines update.
     */
    fun classify(action: String, payload: JsonObject): OrderKind {
        // Creates are never subclassified further; only paid state sets their financial flag.
        if (action == "create") return OrderKind("order.create", isPaid(payload))

        val paymentStatus = stringField(payload, "paymentStatus")?.lowercase()
        if (paymentStatus == "refunded" || paymentStatus == "partially_refunded") {
            return OrderKind("order.refund.add", true)
        }
        if (isPaid(payload)) return OrderKind("order.payment.add", true)
        // Key presence alone decides this; values are not inspected, so even a JSON null
        // itemChanges counts.
        if (payload.containsKey("itemChanges") || payload.containsKey("items") || payload.containsKey("appendItems")) {
            return OrderKind("order.lines.update", false)
        }
        if (payload.containsKey("status")) return OrderKind("order.status.set", false)
        return OrderKind("order.update", false)
    }

    /**
     * Null when the key is missing or holds an object, array or JSON null; numbers and booleans
     * come back as their text.
     */
    fun stringField(payload: JsonObject, key: String): String? =
        (payload[key] as? JsonPrimitive)?.contentOrNull

    /** Object entries of the payload's refunds array; other entries are ignored. */
    fun refundPayloads(payload: JsonObject): List<JsonObject> =
        (payload["refunds"] as? JsonArray)?.mapNotNull { it as? JsonObject }.orEmpty()

    /** Absolute amount shifted by [scale] decimal places and rounded half-up, or null if unparsable. */
    fun parseScaledAmount(element: JsonElement?, scale: Int): Long? {
        // Quoted and unquoted numbers are both accepted, since only the primitive's content text
        // is parsed.
        val primitive = element as? JsonPrimitive ?: return null
        // Trimming lets padded text parse; non-numeric text gives null.
        val parsed = runCatching { BigDecimal(primitive.content.trim()) }.getOrNull() ?: return null
        // The sign is dropped before shifting, e.g. "-12.345" with scale 2 becomes 1234.5 and
        // rounds to 1235. Values beyond the Long range make longValueExact throw, which yields
        // null.
        return runCatching { parsed.abs().movePointRight(scale).setScale(0, RoundingMode.HALF_UP).longValueExact() }.getOrNull()
    }

    /**
     * Either status field equal to "paid", ignoring case, qualifies. Otherwise a posPayment object
     * with a total or method key counts as paid.
     */
    fun isPaid(payload: JsonObject): Boolean {
        if (stringField(payload, "status")?.lowercase() == "paid") return true
        if (stringField(payload, "paymentStatus")?.lowercase() == "paid") return true
        val pos = payload["posPayment"] as? JsonObject ?: return false
        return pos.containsKey("total") || pos.containsKey("method")
    }
}
