/*
 * Releases held line items on an order by first flipping them to not held in the shared call
 * state, marking them pending and attaching an expiring override, then writing the change. Without
 * permission it prompts for trust, re-running a fresh update on confirm, and treats this attempt
 * as failed. On success only the pending marks are cleared and order events are sent; on failure
 * the snapshotted items are restored and the overrides dropped.
 */
package app.orders2

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.coroutines.launch

/**
 * Releases held line items: marks them optimistically in the local state,
 * writes the change and restores the previous items on failure.
 */
internal class ItemStateUpdate(
    private val owner: OrderRepository,
    private val lineIds: List<String>,
    private val request: Order,
) {
    suspend fun run() {
        // The order counts only if its id matches the request's id ignoring case; otherwise no
        // items are snapshotted or changed and the current order is kept as is.
        val before = owner.callState.value.order?.takeIf { it.orderId.equals(request.orderId, ignoreCase = true) }
        // Snapshot of the affected items, used to roll back on failure.
        val previousOrderItems = before?.items
            ?.filter { it.lineId in lineIds }
            ?.associateBy { it.lineId }
            ?: emptyMap()
        val override = run {
            // For example, with holdMillis of 30000 the override expires 30 seconds after this
            // call.
            val expires = System.currentTimeMillis() + owner.holdMillis
            HeldItemOverride(expires)
        }
        val current = owner.callState.value
        val optimisticOrder = before?.let { order ->
            order.copy(
                items = order.items.map { item ->
                    if (item.lineId in lineIds) {
                        item.copy(held = false)
                    } else {
                        item
                    }
                },
            )
        } ?: current.order
        // Every requested line id gets the same override instance, and repeated ids collapse to
        // one map key.
        owner.callState.value = current.copy(
            order = optimisticOrder,
            pendingItemActions = current.pendingItemActions + lineIds,
            itemOverrides = current.itemOverrides + lineIds.associateWith { override },
        )

        val signal = if (!owner.checkPermission()) {
            owner.promptTrust(
                request,
                onConfirm = { owner.scope.launch { ItemStateUpdate(owner, lineIds, request).run() } },
            )
            SignalResult(
                status = "failed",
                writes = 4,
                lastPath = null,
                success = false,
                error = owner.strings.permissionDeniedMessage,
            )
        } else {
            val shard = owner.resolveLocation(request.locationId)
            // Duplicate line ids are sent once, and each change only sets held to false.
            val changes = lineIds.distinct().map { lineId ->
                buildJsonObject {
                    put("lineId", lineId)
                    put("held", JsonPrimitive(false))
                }
            }
            owner.orderSync.postUpdate(
                domain = shard,
                orderId = request.orderId,
                action = "update",
                payload = JsonObject(mapOf("itemChanges" to JsonArray(changes))),
            )
        }
        val error = owner.formatError(signal, owner.strings.itemActions.releaseFailed)
        // State is read again because it may have changed while the write was suspended.
        val after = owner.callState.value
        if (signal.success) {
            owner.callState.value = after.copy(
                pendingItemActions = after.pendingItemActions - lineIds.toSet(),
                error = error,
            )
            owner.sendOrderEvents(request.orderId, null)
        } else {
            // The snapshot restores only requested lines that existed before the change, so other
            // lines and lines added since keep their current value.
            owner.callState.value = after.copy(
                order = after.order?.copy(
                    items = after.order.items.map { item -> previousOrderItems[item.lineId] ?: item },
                ),
                pendingItemActions = after.pendingItemActions - lineIds.toSet(),
                itemOverrides = after.itemOverrides - lineIds.toSet(),
                error = error,
            )
        }
    }
}
