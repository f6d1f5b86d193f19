package app.orders2

private class StatusUpdateCall(
    private val orderRepository: OrderRepository,
    private val order: Order,
) {
    /**
     * Always requests "completed"; the message is returned whether or not the update succeeded.
     */
    suspend fun call(): Pair<Result<Unit>, String> {
        val orderSync = orderRepository.orderSync
        val resolved = orderRepository.resolveLocation(order.locationId)
        val result = orderSync.updateStatus(
            locationIdOverride = resolved,
            orderId = order.id,
            newStatus = "completed",
        )
        val completedMessage = orderRepository.strings.completedMessage
        return result to completedMessage
    }
}
