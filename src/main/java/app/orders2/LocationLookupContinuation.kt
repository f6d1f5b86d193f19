package app.orders2

import kotlinx.coroutines.CoroutineScope

// Suspending block: fetches through the repository using the order's resolved location and its id.
internal class LocationLookupContinuation(val owner: OrderRepository, val request: Order) :
    suspend (CoroutineScope) -> Any? {
    /**
     * The location id is resolved on each invocation, not once when the object is constructed.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? =
        owner.fetchOrder(owner.resolveLocation(request.locationId), request.orderId)
}
