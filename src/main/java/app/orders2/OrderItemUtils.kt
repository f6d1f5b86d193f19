/*
 * Turns each line's status updates into enter-or-leave-"ready" events, and merges optimistic item
 * overrides with the server's order file. cellWorkflow keeps each line's latest status in a map
 * that the caller owns, keyed by order id and line id. filterOverrides drops overrides that have
 * expired or that the server already reflects. applyOverrides layers whatever map it is given over
 * the server items and does not check expiry itself, so pruning happens only in filterOverrides.
 */
package app.orders2

val statuses = listOf("new", "in_progress", "ready", "awaiting_pickup", "delivering",
    "returning", "delivered", "pending", "completed", "cancelled", "paid")

fun cellWorkflow(
    lastItemStatus: LinkedHashMap<String, String>,
    orderId: String,
    lineId: String,
    status: String,
): ReadyTransition? {
    val key = "$orderId:$lineId"
    // put returns the status stored before, or null the first time a line is seen. So a line whose
    // first reported status is "ready" yields null, not BECAME_READY.
    val previousState = lastItemStatus.put(key, status)
    return when {
        status == "ready" && previousState != null && previousState != "ready" ->
            ReadyTransition.BECAME_READY
        // A repeat of "ready" after "ready" matches neither branch, so it produces no event.
        previousState == "ready" && status != "ready" ->
            ReadyTransition.LEFT_READY
        else -> null
    }
}

/** Keeps only the overrides that have not expired and whose effect the server
 *  does not show yet. */
fun filterOverrides(
    server: OrderFile,
    overrides: Map<String, ItemOverride>,
    nowMs: Long,
): Map<String, ItemOverride> {
    if (overrides.isEmpty()) return overrides
    val result = mutableMapOf<String, ItemOverride>()
    for ((itemId, overrideItem) in overrides) {
        // The comparison is strict, so an override with expiresAt equal to nowMs is still kept.
        if (overrideItem.expiresAt < nowMs) continue
        val serverItem = server.items.find { it.id == itemId }
        val stillPending = when (overrideItem) {
            is ItemStatusOverride -> {
                // A status or held override whose item is missing from the server is dropped. Here
                // continue skips the rest of this loop pass.
                val current = serverItem ?: continue
                current.status != overrideItem.workflowStatus
            }
            is HeldItemOverride -> {
                val current = serverItem ?: continue
                // A held override stays pending only while the server reports available == true. A
                // null or false value counts as applied.
                current.available == true
            }
            is ItemUpsertOverride -> serverItem != overrideItem.item
            is RemovedItemOverride -> serverItem != null
        }
        if (!stillPending) continue
        result[itemId] = overrideItem
    }
    return result
}

fun OrderFile.applyOverrides(overrides: Map<String, ItemOverride>): OrderFile {
    if (overrides.isEmpty()) return this

    val serverIds = items.map { it.id }.toSet()

    // Server items keep their order. Removed items are dropped, and the other override kinds
    // replace or patch the item in place.
    val mergedItems = items.mapNotNull { item ->
        when (val overrideItem = overrides[item.id]) {
            null -> item
            is RemovedItemOverride -> null
            is ItemUpsertOverride -> overrideItem.item
            is ItemStatusOverride -> item.copy(
                status = overrideItem.workflowStatus,
                statusUpdatedAt = overrideItem.updatedAt,
                statusUpdatedBy = overrideItem.updatedBy,
            )
            is HeldItemOverride -> item.copy(available = false)
        }
    }

    // Upserts for items the server does not know yet are appended.
    val optimisticInserts = overrides
        .filterKeys { it !in serverIds }
        .values
        .filterIsInstance<ItemUpsertOverride>()
        .map { it.item }

    // Overrides of the removed, status or held kinds for ids the server does not have change
    // nothing. Only upserts for those ids are appended.
    return copy(items = mergedItems + optimisticInserts)
}
