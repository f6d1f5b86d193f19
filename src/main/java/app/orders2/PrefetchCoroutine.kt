/*
 * Prefetches details for up to 30 non-terminal orders, treating a blank status as new. Each item
 * note is stored under "orderId:lineId" in trustPrompts under the mutex, without replacing
 * existing entries; a failed fetch skips that order.
 */
package app.orders2

import kotlinx.coroutines.sync.withLock

suspend fun OrderRepository.prefetchCoroutine() {
    val unopenedOrders = ordersState.value.orders.filter { order ->
        val status = order.status.ifBlank { "new" }
        status !in StatusUtils.terminalStatuses
    }
    unopenedOrders.take(30).forEach { order ->
        val detail = runCatching {
            fetchOrder(resolveLocation(order.locationId), order.id)
        }.getOrNull() ?: return@forEach
        mutex.withLock {
            detail.items.forEach { item ->
                val note = item.note ?: return@forEach
                trustPrompts.putIfAbsent("${order.id}:${item.lineId}", note)
            }
        }
    }
}
