package app.orders2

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
    guests, null,
    customer = customer, delivery = delivery, comment = notes, assignment = courier, retryState = autoDispatchRetry,
)
