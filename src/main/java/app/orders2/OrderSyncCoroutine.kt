/*
 * Runs one sync pass. Under the mutex it reloads all orders, decides whether the called order is
 * present, and for a visible order it updates the call lifecycle, acceptance, announcement and
 * local items before replacing the orders list. After the lock is released it either schedules a
 * retry or restarts the follow job. Then it dispatches pending local outcomes and, five seconds
 * later, removes the call id from callState. retryPending is the only value carried out of the
 * locked section.
 */
package app.orders2

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject

suspend fun OrderRepository.orderSync(
    timeSkew: Boolean,
    callCenterId: String?,
    myLines: JsonObject,
    syncGeneration: Long,
    localCall: WsWaiterCall?,
    callEvent: String?,
    localItemLookup: List<OrderFile>,
    timeMs: WsMessage?,
) {
    var retryPending = false
    mutex.withLock {
        val previousCanonicalIds = _ordersState.value.orders.map { it.orderId }.toSet()
        // If the load fails, the whole block is skipped and the orders state is left unchanged.
        // The selected order may still be reloaded below.
        val canonicalLines = api.loadAllOrders(syncGeneration).getOrNull()
        if (canonicalLines != null) {
            val assignedAreas = _ordersState.value.assignedAreas
            val canonicalCallOrder = canonicalLines.find { it.orderId == callCenterId }
            // With no call id the result is PRESENT. If the id is given but absent from the load,
            // the result is RETRY_LATER without time skew and OUT_OF_SCOPE with it.
            val presence = if (callCenterId != null && canonicalCallOrder == null) {
                if (!timeSkew) OrderPresence.RETRY_LATER else OrderPresence.OUT_OF_SCOPE
            } else {
                OrderPresence.PRESENT
            }
            retryPending = presence == OrderPresence.RETRY_LATER
            if (presence == OrderPresence.PRESENT) {
                // Placed orders outside the assigned areas stay hidden unless all orders are shown.
                val hidden = canonicalCallOrder != null &&
                    !showsAllOrders &&
                    canonicalCallOrder.status == "placed" &&
                    !OrderAreas.matches(canonicalCallOrder.areas, assignedAreas)
                val visibleOrder = if (hidden) null else canonicalCallOrder
                // An order counts as appeared only if its id was not among the order ids held
                // before this load.
                val appeared = !hidden && callCenterId != null && callCenterId !in previousCanonicalIds
                if (callCenterId != null && localCall != null) {
                    // The call is passed as active only if the local call is active and the
                    // visible order is either absent or live.
                    applyCallLifecycle(
                        callCenterId,
                        localCall.active && (visibleOrder == null || visibleOrder.live),
                        localCall.callId,
                    )
                }
                val notifyCellAccepted = visibleOrder != null &&
                    deduper.markAccepted(visibleOrder.orderId, callEvent, visibleOrder.live)
                val requestWriteFlush = appeared || notifyCellAccepted
                // The second flag is set only for an order that both appeared and is visible.
                val flags = OrderUpdateFlags(requestWriteFlush, appeared && visibleOrder != null, notifyCellAccepted)
                if (requestWriteFlush) {
                    dataChanged.tryEmit(Unit)
                }
                if (visibleOrder != null) {
                    announceOrder(visibleOrder, flags, localCall?.callId?.value)
                }
                if (!hidden && callCenterId != null && localItemLookup.isNotEmpty()) {
                    applyLocalItems(callCenterId, localItemLookup, visibleOrder)
                }
            }
            // The state is read again after the calls above, so the copy starts from its current
            // value.
            val state = _ordersState.value
            val mergedOrders = processOrders(canonicalLines, assignedAreas)
            val callState = if (callCenterId != null) {
                // The call id added here is removed by the tail of this function, after the delay.
                state.callState + callCenterId
            } else {
                state.callState
            }
            _ordersState.value = state.copy(
                orders = mergedOrders,
                callState = callState,
            )
            publishPendingItems()
        }
        val activeSelection = selection.value.current
        // This runs even when the load failed. It is skipped under time skew, and also when the
        // selection belongs to another order.
        if (!timeSkew && activeSelection != null && activeSelection.orderId == callCenterId) {
            runCatching {
                orderLoader.load(resolvePath(activeSelection.path ?: ""), activeSelection.orderId ?: "")
            }.onSuccess { applySelectedOrder(it) }
        }
    }
    // The retry job is launched without being stored in syncJob, so a later sync cannot cancel it
    // through that field.
    if (retryPending) {
        syncJob?.cancel()
        scope.launch { retryOrderSync(timeMs) }
    } else if (!timeSkew && callCenterId != null) {
        syncJob?.cancel()
        syncJob = scope.launch { followOrder() }
    }
    // With time skew or no call id, local outcomes are not dispatched. Without a call id callState
    // keeps its entries.
    if (callCenterId == null) return
    if (!timeSkew) dispatchPendingLocalOutcomes(callCenterId, myLines)
    // The call id stays in callState for about five seconds after outcomes are dispatched.
    delay(5000L)
    val state = _ordersState.value
    _ordersState.value = state.copy(callState = _ordersState.value.callState - callCenterId)
}
