package com.lanmevia.waiter.ui

import app.orders.PaymentStore
import app.orders2.OrderSync

/**
 * Makes OrderSync usable wherever a PaymentStore is expected.
 */
internal class WaiterViewModelStartOrderSyncWriter1(private val actions: OrderSync) : PaymentStore {
    /**
     * All four arguments are passed unchanged, and the call's result is returned.
     */
    override suspend fun put(domain: String, orderId: String, paymentId: String, fileName: String) = actions.fetchOrderFile(domain, orderId, paymentId, fileName)
}
