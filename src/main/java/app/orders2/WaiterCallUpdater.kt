/*
 * Dismisses an order's waiter call by posting an update that sets waiterCall.active to false and
 * adds a dismissedAt time. The order id stays in pendingOrderIds while this runs, and each path
 * that adds it removes it again. On success, an undo holding the old call timestamp goes to
 * launchOrder, and after 20 seconds the call is cleared locally.
 */
package app.orders2

import app.camera.TransformJsonUtils
import kotlinx.coroutines.delay
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class WaiterCallUpdater(
    private val store: OrderRepository,
    private val target: Order
) {
    suspend fun run() {
        // An id that is already pending stops this run, so the same order is not dismissed twice
        // at once.
        if (store._ordersState.value.pendingOrderIds.contains(target.id)) return
        store._ordersState.value = store._ordersState.value.copy(
            pendingOrderIds = store._ordersState.value.pendingOrderIds + target.id
        )
        if (!store.checkPermission()) {
            store._ordersState.value = store._ordersState.value.copy(
                pendingOrderIds = store._ordersState.value.pendingOrderIds - target.id
            )
            store.reportTrustIssue(target, PickupCallback(store, target, 0))
            return
        }
        val ptr = store._ordersState.value.waiterCalls[target.id]
        // The old timestamp comes from waiterCalls, or else from the call-state order when
        // Ta.t_2.j accepts its orderId and target.id; it may stay null.
        var freshOldTs = ptr?.timestamp ?: run {
            val currentOrder = store._callState.value.order
            val matching = if (currentOrder != null && Ta.t_2.j(currentOrder.orderId, target.id)) currentOrder else null
            matching?.waiterCall?.timestamp
        }
        val acc = store.resolveLocation(target.locationId)
        val patch = buildJsonObject {
            put("active", JsonPrimitive(false))
            TransformJsonUtils.putString(this, "dismissedAt", store.orderSync.utcNow())
        }
        val r = store.orderSync.postUpdate(acc, target.id, "update", JsonObject(mapOf("waiterCall" to patch)))
        // On a failed post, the error goes to callState, and a notice with id dismiss:<order id>
        // offers a retry through a PickupCallback built with 2.
        if (!r.success) {
            store._ordersState.value = store._ordersState.value.copy(
                pendingOrderIds = store._ordersState.value.pendingOrderIds - target.id
            )
            store._callState.value = store._callState.value.copy(error = store.formatError(r, ""))
            val err = store.formatError(r, "") ?: ""
            val issue = UnconfirmedNotice(
                id = "dismiss:${target.id}", orderId = target.id,
                message = err, retry = PickupCallback(store, target, 2),
                orderNumber = target.orderNumber
            )
            store.addPendingTrust(issue)
            return
        }
        val undo = WaiterCallDismiss(target.id, freshOldTs)
        store.launchOrder(
            target, undo, null,
            PickupCallback(store, target, 1),
            null,
            ActionHandler(store, target, ptr, 1)
        )
        delay(20000L)
        // State is read again after the wait, so changes made during the 20 seconds are kept.
        val s3 = store._ordersState.value
        store._ordersState.value = s3.copy(
            orders = s3.orders.map { if (it.id == target.id) it.copy(waiterCall = null) else it },
            pendingOrderIds = s3.pendingOrderIds - target.id,
            waiterCalls = s3.waiterCalls - target.id
        )
    }
}
