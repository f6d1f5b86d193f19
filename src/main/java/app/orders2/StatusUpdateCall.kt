/*
 * Marks one order completed. It resolves the order's location into a domain, asks orderSync to set
 * the status "completed", and returns that result paired with the repository's completion flash
 * text.
 */
package app.orders2

private class StatusUpdateCall(
    private val orderRepository: OrderRepository,
    private val order: Order,
) {
    suspend fun call(): Pair<SignalResult, String> {
        val orderSync = orderRepository.orderSync
        val resolved = orderRepository.resolveLocation(order.locationId)
        val result = orderSync.updateStatus(
            domain = resolved,
            orderId = order.id,
            status = "completed",
        )
        val completedMessage = orderRepository.strings.flashMarkedCompleted
        return result to completedMessage
    }
}
