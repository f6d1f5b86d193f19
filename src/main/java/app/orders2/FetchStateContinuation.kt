package app.orders2

/**
 * The current state with freshly loaded locations and their orders.
 */
internal suspend fun OrderRepository.fetchState(): OrdersState {
    val locations = loadLocations()
    return state.value.copy(locations = locations, orders = fetchOrders(locations))
}
