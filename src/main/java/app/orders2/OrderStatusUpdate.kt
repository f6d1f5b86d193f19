/*
 * Applies one workflow status to the chosen order lines in two phases against the shared
 * callState. First it writes an optimistic copy of the order, marks the lines pending and stores
 * overrides that expire. Then it posts a single update action and settles the state according to
 * the result. The snapshot of the affected lines, taken before the optimistic write, is what the
 * failure path restores and what the served path queues. Every write reads callState afresh first,
 * so changes made while the request was suspended are kept.
 */
package app.orders2

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Sets [workflowStatus] on the given lines of [target]: the change is shown locally at once
 * (lines marked pending and overridden), then synced with an `update` action.
 * On failure the previous lines are restored.
 */
class OrderStatusUpdate(
    private val service: OrderRepository,
    private val workflowStatus: String,
    private val lineIds: List<String>,
    private val target: Order,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val status = workflowStatus
        // Any status other than new, rejected and cancelled locks the line: "served" gives true,
        // "new" gives false.
        val locked = status !in listOf("new", "rejected", "cancelled")
        // Only served and paid mark the line completed.
        val dismissAfterUse = status in listOf("served", "paid")
        // The overrides built below carry this expiry, holdMillis after now.
        val deadline = System.currentTimeMillis() + service.holdMillis
        val before = service.callState.value.order
        // These are the lines as they were before the change, keyed by lineId. Repeated ids
        // collapse into one key, and the map is empty when no order is loaded.
        val affected = before?.items?.filter { it.lineId != null && lineIds.contains(it.lineId) }
            ?.associateBy { it.lineId!! }.orEmpty()

        val current = service.callState.value
        val optimistic = before?.let { order ->
            order.copy(items = order.items.map { item ->
                if (item.lineId != null && item.lineId in lineIds) item.copy(
                    workflowStatus = status,
                    locked = locked,
                    completed = dismissAfterUse,
                ) else item
            })
        }
        val overrides = lineIds.associateWith {
            ItemStatusOverride(
                workflowStatus = status,
                locked = locked,
                completed = dismissAfterUse,
                expiresAt = deadline
            )
        }
        // Adding maps replaces any earlier override for the same lineId, so the newest status
        // wins.
        service.callState.value = current.copy(
            order = optimistic,
            pendingItemActions = current.pendingItemActions + lineIds,
            itemOverrides = current.itemOverrides + overrides,
        )

        val location = service.resolveLocation(target.locationId)
        // Ids are de-duplicated here, so each line appears once in the payload.
        val changes = JsonObject(
            mapOf(
                "itemChanges" to JsonArray(lineIds.distinct().map { lineId ->
                    buildJsonObject {
                        put("lineId", lineId)
                        put("workflowStatus", status)
                        put("locked", JsonPrimitive(locked))
                        put("completed", JsonPrimitive(dismissAfterUse))
                    }
                })
            )
        )
        val result = service.orderSync.postUpdate(
            domain = location,
            orderId = target.orderId,
            action = "update",
            payload = changes
        )
        // The second argument counts lineIds including repeats; three ids with "served" read
        // "<orderPrefix>: served × 3".
        val flash = service.formatError(
            result,
            "${service.strings.orderPrefix}: $status × ${lineIds.size}"
        )
        // On success the overrides stay in place until they expire, and only the pending markers
        // are cleared.
        if (result.success) {
            val base = service.callState.value
            service.callState.value = base.copy(
                pendingItemActions = base.pendingItemActions - lineIds,
                flash = flash
            )
            if (status == "served") {
                // The lines are queued in their pre-update form, taken from the snapshot.
                service.queueReadyItems(target.orderId, affected.values.toList())
            }
            service.sendOrderEvents(target.orderId, null)
        } else {
            // Only the lines in the snapshot are put back. Their overrides are dropped too, so
            // they cannot mask the restored values.
            val base = service.callState.value

            // Put back the lines as they were before the optimistic update.
            service.callState.value = base.copy(
                order = base.order?.let { order ->
                    order.copy(items = order.items.map { item -> affected[item.lineId] ?: item })
                },
                pendingItemActions = base.pendingItemActions - lineIds,
                itemOverrides = base.itemOverrides - lineIds, flash = flash,
            )
        }
    }
}
