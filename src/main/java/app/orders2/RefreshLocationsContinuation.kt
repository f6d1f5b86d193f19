/*
 * Refreshes the order state in stages: it first shows cached orders, then loads locations and
 * fetches orders. It finishes with one combined write that clears loading and sets either an error
 * or a locations status message, then refreshes trust.
 */
package app.orders2

import app.background.Logger2

internal suspend fun OrderRepository.refreshLocations(): Unit {
    ordersState.value = ordersState.value.copy(loading = true, error = null)
    // A cache read that throws becomes null and is skipped.
    val cachedLocations = runCatching { locationsRepository.loadCachedItemRefs() }.getOrNull()
    val cachedOrders = runCatching { orderRepository2.loadCachedOrdersWithTime() }.getOrNull()
    if (cachedOrders != null) {
        val state = ordersState.value
        val locations = cachedLocations ?: state.locations
        val items = processOrders(cachedOrders.first, locations)
        // An existing timestamp is kept; a cached time of 0 or less gives null.
        val lastUpdated = state.lastUpdated ?: cachedOrders.second.takeIf { it > 0L }
        ordersState.value = state.copy(items = items, locations = locations, lastUpdated = lastUpdated)
    }
    val locationsResult = runCatching { locationsRepository.loadLocations() }
    if (locationsResult.isFailure) {
        Logger2.warn()
    }
    // On failure, the locations already in state are kept and used for the status and for order
    // processing.
    val loadedLocations = locationsResult.getOrElse { ordersState.value.locations }
    val locationsError = locationsResult.exceptionOrNull()
    val locationsResponse = locationsRepository.loadLocationsResponse()
    // NONE_ASSIGNED is set only when loading succeeded with no locations and the response is not
    // ok with an empty items list.
    val status = when {
        loadedLocations.isNotEmpty() -> null
        locationsError is StaffLookupException -> LocationsStatus.UNAVAILABLE
        locationsError == null && locationsResponse != null && !locationsResponse.ok -> if (locationsResponse.items?.isEmpty() == true) LocationsStatus.NONE_ASSIGNED else null
        else -> null
    }
    val ordersResult = runCatching { fetchOrders() }
    if (ordersResult.isFailure) {
        Logger2.error()
    }
    val ordersError = ordersResult.exceptionOrNull()
    val current = ordersState.value
    val updated = if (ordersError == null) {
        current.copy(loading = false, error = null, items = processOrders(ordersResult.getOrThrow(), loadedLocations), locations = loadedLocations)
    } else {
        val message = ordersError.message
        // A null or blank message falls back to the exception's class name, for example
        // IllegalStateException.
        val errorMessage = if (message != null && message.isNotBlank()) message else ordersError.javaClass.simpleName
        current.copy(loading = false, error = errorMessage)
    }
    val statusMessage = strings.locations.messageFor(status)
    // An orders error wins; otherwise the status message is shown only when a status exists and no
    // locations are known.
    val error = updated.error ?: if (statusMessage != null && status != null && updated.locations.isEmpty()) statusMessage else null
    ordersState.value = updated.copy(error = error, status = status)
    refreshTrust()
    // Pending items are published only after the orders fetch succeeded.
    if (ordersResult.isSuccess) {
        publishPendingItems()
    }
}
