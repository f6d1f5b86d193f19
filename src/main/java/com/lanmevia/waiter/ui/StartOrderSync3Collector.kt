package com.lanmevia.waiter.ui

import app.lan.BridgeManager
import app.orders.OfflineStuckItem
import app.orders.OfflineStuckReason
import app.orders.OrderPayloads
import app.orders.lenientJson
import app.sync2.CommandRecord
import app.sync2.DeliveryState
import app.sync2.SyncEngine
import app.sync2.SyncStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

internal class StartOrderSync3Collector(
    private val model: WaiterViewModel,
    private val scope: CoroutineScope,
    private val lan: BridgeManager,
    private val engine: SyncEngine,
) : FlowCollector<SyncStatus> {
    override suspend fun emit(value: SyncStatus) {
        // Status is forwarded before the store read, so a failing read never holds back the status
        // update.
        model._syncStatus.tryEmit(value)

        // Read the engine's entries once per tick; both the needs-attention items
        // (offlineStuck) and the per-order overlay are derived from this snapshot.
        val stored = try {
            engine.store.listMatchingEntries()
        } catch (_: Throwable) {
            // Keep the previous needs-attention list and overlay until a read succeeds.
            lan.runPoller()
            return
        }
        val attention = stored.mapNotNull { rec ->
            val reason = when {
                // Order matters: quarantine wins over any state, and an uncertain entry needs
                // attention only when it is financial.
                rec.isQuarantined -> OfflineStuckReason.QUARANTINED
                rec.state == DeliveryState.REJECTED -> OfflineStuckReason.REJECTED
                rec.state == DeliveryState.CONFLICT -> OfflineStuckReason.CONFLICT
                rec.financial && rec.state == DeliveryState.UNCERTAIN -> OfflineStuckReason.CHECKING_PAYMENT
                else -> null
            } ?: return@mapNotNull null
            // Prefer the offlineRef carried in the payload; fall back to a short id
            // derived from the route, then from the entity.
            val orderRef = (runCatching {
                lenientJson.parseToJsonElement(rec.payloadJson)
            }.getOrNull() as? JsonObject)?.get("offlineRef") as? JsonPrimitive
            // A payload that fails to parse or isn't an object falls through. Example: order id
            // "ab12cd345678" gives "#345678"; entity "order:x9001234" gives "#001234"; neither
            // gives "—".
            val ref = orderRef?.contentOrNull ?: OrderPayloads.parseRoute(rec.route)?.orderId
                ?.let { "#${it.takeLast(6)}" }
                ?: rec.entity?.let { "#${it.substringAfterLast(':').takeLast(6)}" } ?: "—"
            OfflineStuckItem(
                entryId = rec.operationId,
                reason = reason,
                orderRef = ref,
                type = rec.type,
                reasonText = rec.quarantine ?: rec.lastError,
                paidAt = rec.createdAtMs,
            )
        }
        // Replaced wholesale each tick, so resolved entries drop out.
        model._offlineStuck.value = attention

        lan.runPoller()

        // Push the overlay for this snapshot to the LAN bridge.
        WaiterViewModel.startOrderSyncOverlay(lan, model, stored)
    }
}
