package merge

import app.orders.OrderPayloads
import app.orders2.Order
import app.orders2.OrderCacheEntry
import app.orders2.OrderRepository
import app.sync2.CommandRecord
import app.sync2.DeliveryState
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** Folds journaled order commands not yet confirmed by the server into an overlay on the order list. */
object OrderMerger {
    private val json = Json { ignoreUnknownKeys = true }

    /** One order's journaled change: its payload fields, later commands winning, and whether it was created here. */
    data class Change(val created: Boolean, val fields: JsonObject)

    /**
     * Merges [records] by order id (upper case). Without [renumbered] the records are put in seq
     * order first; a renumbered timeline is taken in the order given.
     */
    fun merge(records: List<CommandRecord>, renumbered: Boolean): Map<String, Change> {
        val out = LinkedHashMap<String, Change>()
        val ordered = if (renumbered) records else records.sortedBy { it.seq }
        for (r in ordered) {
            if (r.isQuarantined || (r.state != DeliveryState.PENDING && r.state != DeliveryState.UNCERTAIN)) continue
            if (!r.type.startsWith("order.")) continue
            val id = (OrderPayloads.parseRoute(r.route)?.orderId ?: r.entity ?: continue).uppercase()
            val payload = runCatching { json.parseToJsonElement(r.payloadJson).jsonObject }.getOrNull() ?: continue
            val prev = out[id]
            out[id] = Change(
                created = prev?.created == true || r.type == "order.create",
                fields = JsonObject((prev?.fields ?: JsonObject(emptyMap())) + payload),
            )
        }
        return out
    }

    /**
     * Applies [merged] to [orders]: listed orders take the changed fields, orders created in the
     * journal and not listed yet are added, and a change whose order is no longer listed is
     * reported to [onGone].
     */
    fun applyOverlay(orders: List<Order>, merged: Map<String, Change>, onGone: (String) -> Unit): List<Order> {
        val listed = orders.mapTo(HashSet()) { it.id.uppercase() }
        val updated = orders.map { o -> merged[o.id.uppercase()]?.let { apply(o, it.fields) } ?: o }
        val added = ArrayList<Order>()
        for ((id, change) in merged) {
            if (id in listed) continue
            if (!change.created) { onGone(id); continue }
            val entry = runCatching { json.decodeFromJsonElement(OrderCacheEntry.serializer(), change.fields) }.getOrNull()
                ?: continue
            added += OrderRepository.toOrders(mapOf(id to entry))
        }
        return added + updated
    }

    private fun apply(o: Order, f: JsonObject): Order {
        fun str(k: String) = runCatching { f[k]?.jsonPrimitive?.contentOrNull }.getOrNull()
        return o.copy(
            status = str("status") ?: o.status,
            paymentStatus = str("paymentStatus") ?: o.paymentStatus,
            paymentMethod = str("paymentMethod") ?: o.paymentMethod,
            customerName = str("customerName") ?: o.customerName,
            waiterSub = str("waiterSub") ?: o.waiterSub,
            waiterName = str("waiterName") ?: o.waiterName,
            tipAmount = runCatching { f["tipAmount"]?.jsonPrimitive?.doubleOrNull }.getOrNull() ?: o.tipAmount,
            guests = runCatching { f["guests"]?.jsonPrimitive?.intOrNull }.getOrNull() ?: o.guests,
            handedOver = runCatching { f["handedOver"]?.jsonPrimitive?.booleanOrNull }.getOrNull() ?: o.handedOver,
        )
    }
}
