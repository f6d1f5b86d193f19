package app.orders2

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The loaded order file as an order row, with the courier, customer and delivery parts the detail
 * sheet reads. Ids and numbers absent from the file fall back to empty/0 as in the index rows.
 */
fun OrderFile.toOrder(): Order = Order(
    orderId.orEmpty(), orderNumber ?: 0, locationId.orEmpty(), status ?: "new",
    totalAmount, unconfirmedAmount, sessionStart, updatedAt, qrCode, qrCodeName,
    items.size, waiterCall?.active == true, items.map { ItemIdRef(it.itemId, it.quantity) },
    null, orderType, customer?.name, paymentMethod, tipAmount,
    waiter?.sub, waiter?.name, paymentStatus, delivery?.scheduledFor, createdVia, handedOver == true,
    guests, custody(),
    customer = customer, delivery = delivery, comment = notes, assignment = courier, retryState = autoDispatchRetry,
)

/**
 * The courier custody record (as the index row carries it, read by [CustodyRules.record]) from the
 * file's courier and lifecycle checkpoint; none unless a courier picked the order up and has not delivered it.
 */
private fun OrderFile.custody(): JsonObject? {
    val state = CourierLifecycle.lifecycleState(this)
    if (state.pickedUpAt.isNullOrBlank() || !state.deliveredAt.isNullOrBlank()) return null
    val attempt = CourierLifecycle.openAttempt(state)
    val ret = CourierLifecycle.activeReturn(state)
    return buildJsonObject {
        put("state", CourierLifecycle.currentHold(state)?.phase.orEmpty())
        put("holderSub", state.courierSub)
        put("holderName", state.courierName)
        put("pickedUpAt", state.pickedUpAt)
        put("attemptId", attempt?.id)
        put("waitUntil", attempt?.waitUntil)
        put("returnId", ret?.id)
        put("since", ret?.at)
        put("reason", ret?.reason ?: attempt?.reason)
    }
}
