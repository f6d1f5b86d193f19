package app.orders2

suspend fun markAwaitingPickup(repo: OrderRepository, order: Order): Pair<SignalResult, String> {
    // Resolve the order's location before updating its status.
    val loc = repo.resolveLocation(order.locationId)
    // The text is paired with the result even when the update fails.
    return repo.orderSync.updateStatus(loc, order.id, "awaiting_pickup") to repo.strings.flashAwaitingPickup
}
