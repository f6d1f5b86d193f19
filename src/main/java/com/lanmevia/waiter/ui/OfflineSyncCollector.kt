/*
 * On each true emission, reloads orders and then syncs offline orders; false emissions do nothing.
 */
package com.lanmevia.waiter.ui

import kotlinx.coroutines.flow.FlowCollector

internal class OfflineSyncCollector(private val viewModel: WaiterViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) { viewModel.ordersCtl.reload(); viewModel.syncOfflineOrders(false) }
    }
}
