/*
 * Changes one order line's workflow status, showing the change at once and then confirming or
 * undoing it. run first writes an optimistic item edit, a pending marker and a time-limited
 * override into callState. It posts the item change only when checkPermission returns true;
 * otherwise it prompts for trust and builds a failed result itself. Success clears the pending
 * marker, may move the order to in_progress, queues served lines and launches a notice. Failure
 * clears the marker and override, restores the original line and either shows a prompt or stores
 * an error.
 */
package app.orders2

import app.core.pendingHabit
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class UpdateLineStatus(
    private val service: OrderRepository,
    private val order: Order,
    private val status: String,
    private val lineId: String,
) {

    suspend fun run() {
        val current = service.callState.value.order
        // The order's current status is read from the shown order if any, else from the passed
        // order, with a blank status read as "new".
        val previousStatus = current?.status ?: order.status.ifBlank { "new" }
        // The order moves to in_progress only if it has not started (new, pending or blank) and
        // the new status keeps the line in the kitchen: previous "pending" with status "served"
        // gives true, with "cancelled" false.
        val shouldMarkStarted = previousStatus == "new" || previousStatus == "pending" || previousStatus.isBlank()
        val removesFromKitchen = status in listOf("new", "cancelled", "rejected")
        val kitchenInProgress = shouldMarkStarted && !removesFromKitchen
        // Every status except new, rejected and cancelled locks the line; only served and paid
        // mark it completed.
        val kitchenProgress = status !in listOf("new", "rejected", "cancelled")
        val servedNotPayable = status in listOf("served", "paid")
        val confirmedAt = System.currentTimeMillis()
        // The override expires holdMillis after the current time.
        val override = ItemStatusOverride(
            workflowStatus = status,
            locked = kitchenProgress,
            completed = servedNotPayable,
            expiresAt = confirmedAt + service.holdMillis,
        )
        // The line as it was before the change, kept for restoring it on failure and for the
        // notice's name and old status.
        val localItem = current?.items?.firstOrNull { it.lineId == lineId }
        val baseState = service.callState.value
        // Apply the new item status optimistically until the server answers.
        if (current != null) {
            val updatedItems = current.items.map { item ->
                if (item.lineId == lineId) {
                    item.copy(workflowStatus = status, completed = servedNotPayable, locked = kitchenProgress)
                } else {
                    item
                }
            }
            val optimisticOrder = current.copy(
                items = updatedItems,
                status = if (kitchenInProgress) "in_progress" else current.status,
            )
            service.callState.value = baseState.copy(
                order = optimisticOrder,
                pendingItemActions = baseState.pendingItemActions + lineId,
                itemOverrides = baseState.itemOverrides + (lineId to override),
            )
        } else {
            // When no order is shown, only the pending marker and override are recorded.
            service.callState.value = baseState.copy(
                pendingItemActions = baseState.pendingItemActions + lineId,
                itemOverrides = baseState.itemOverrides + (lineId to override),
            )
        }
        // When permission is refused nothing is posted: the user is asked for trust with an action
        // that reruns this change, and a failed result with code 4 is built locally.
        val trustChanged = service.checkPermission()
        val result = if (trustChanged) {
            val locationId = service.resolveLocation(order.locationId)
            val item = buildJsonObject {
                put("lineId", lineId)
                put("workflowStatus", status)
                put("locked", kitchenProgress)
                put("completed", servedNotPayable)
            }
            val payload = buildJsonObject {
                put("itemChanges", JsonArray(listOf(item)))
                // The order status is sent with the item change only when the order is moving to
                // in_progress.
                if (kitchenInProgress) put("status", "in_progress")
            }
            service.orderSync.postUpdate(locationId, order.id, "update", payload)
        } else {
            service.promptTrust(order, RestartItemAction(service, order, status, lineId))
            SignalResult("failed", 4, null, false, service.strings.permissionDeniedMessage)
        }
        if (result.success && kitchenInProgress) {
            service.updateOrderStatus(order, "in_progress")
        }
        if (result.success) {
            val state = service.callState.value
            service.callState.value = state.copy(
                pendingItemActions = state.pendingItemActions - lineId,
                error = service.formatError(result, "${service.strings.itemStatusUpdate}: $status"),
            )
            // Served lines are queued using the copy taken before the optimistic edit.
            if (status == "served" && localItem != null) {
                service.queueReadyItems(order.id, listOf(localItem))
            }
            service.sendOrderEvents(order.id, eventType = null)
            service.launchOrder(
                order = order,
                show = FlashTarget.ItemStatus(order.id, lineId, localItem?.workflowStatus, status),
                name = localItem?.itemName,
                onOpen = { service.refreshOrder(order.id, silent = false) },
                port = RestartItemAction(service, order, status, lineId),
            )
        } else {
            // If this call raised the order to in_progress and it still shows that, the order's
            // earlier status is put back.
            val latestOrder = service.callState.value.order.let {
                if (kitchenInProgress && current != null && it?.status == "in_progress") it.copy(status = current.status) else it
            }
            val details = "${order.id}:item:$lineId"
            val summary = listOfNotNull(
                localItem?.itemName,
                service.formatError(result, "${service.strings.itemStatusUpdate}: $status"),
            ).joinToString(" · ")
            val pending = pendingHabit(
                refresh = service.refreshEnabled.value,
                trustChanged = trustChanged,
                result = result,
                details = details,
                order = order,
                summary = summary,
            ) {
                service.refreshOrder(order.id, silent = false)
            }
            // When pendingHabit returns a prompt, it is shown and the error field below is left
            // null; otherwise the formatted error is stored.
            if (pending != null) {
                service.showPrompt(pending)
            }
            val state = service.callState.value
            // Roll back the optimistic item change.
            service.callState.value = state.copy(
                pendingItemActions = state.pendingItemActions - lineId,
                itemOverrides = state.itemOverrides - lineId,
                error = if (pending == null) service.formatError(result, "${service.strings.itemStatusUpdate}: $status") else null,
                order = if (latestOrder != null && localItem != null) {
                    // The failed line is swapped back to its pre-change copy. When there is no
                    // local copy or no order, the latest order is kept as it is.
                    latestOrder.copy(items = latestOrder.items.map { item -> if (item.lineId == lineId) localItem else item })
                } else {
                    latestOrder
                },
            )
        }
    }
}
