package app.orders2

import kotlinx.coroutines.coroutineScope

/**
 * Runs the repository fetch for the given key and value inside a coroutine scope
 * and returns its result.
 */
suspend fun OrderRepository.executeRequest(key: String, value: String) = coroutineScope {
    // An exception thrown here propagates out of coroutineScope to the caller.
    fetchOrder(key, value)
}
