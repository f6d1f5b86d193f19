/*
 * Fetches one order from the API client, using the location id resolved by the orders controller.
 */
package app.pos

import app.orders2.Order

class LocationSyncJob(
    private val repository: OrderCheckoutViewModel,
    private val location: Order,
) {
    suspend fun run() {
        repository.ordersController.apiClient.fetchOrder(repository.ordersController.resolveLocation(location.locationId), location.orderId)
    }
}
