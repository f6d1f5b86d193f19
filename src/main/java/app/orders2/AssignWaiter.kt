/*
 * Sends a waiter assignment for one order to the sync service and undoes the local change if the
 * post fails. run resolves the location, builds an update payload holding the waiter's sub, name,
 * a UTC timestamp and a fixed "orders" source, and posts it. On failure it drops the order's
 * timer, restores the waiter fields in the orders list and updates the call state's order.
 */
package app.orders2

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class AssignWaiter(
    private val service: OrderRepository,
    private val order: Order,
    private val sub: String,
    private val name: String,
    private val previous: Order?,
    private val optimistic: Waiter?,
) {

    suspend fun run(): Pair<SignalResult, String> {
        val locationId = service.resolveLocation(order.locationId)
        val assignedAt = OrderSync.utcNow()
        val waiter = buildJsonObject {
            put("sub", sub)
            put("name", name)
            put("assignedAt", assignedAt)
            put("source", "orders")
        }
        val data = buildJsonObject {
            put("waiter", waiter)
        }
        val result = service.orderSync.postUpdate(locationId, order.id, "update", data)
        // On failure the list entry for this order gets previous's waiter fields back; when
        // previous is null every entry stays unchanged.
        if (!result.success) {
            service.timers.remove(order.id)
            val state = service.ordersState.value
            service.ordersState.value = state.copy(
                orders = state.orders.map { item ->
                    if (item.id == order.id && previous != null) {
                        item.copy(waiterSub = previous.waiterSub, waiterName = previous.waiterName)
                    } else {
                        item
                    }
                },
            )
            val stateOrder = service.callState.value.order
            // The call state is changed only when it currently shows this same order.
            if (stateOrder != null && stateOrder.orderId == order.id) {
                service.callState.value = service.callState.value.copy(order = stateOrder.copy(waiter = optimistic))
            }
        }
        // The label string is returned whether or not the post succeeded.
        return result to service.strings.assignWaiter
    }
}
