package app.orders2

/**
 * Returns fetchOrders() unchanged, adding no logic of its own.
 */
internal suspend fun OrderRepository.fetchState(): OrdersState {
    val state = fetchOrders()
    return state
}
