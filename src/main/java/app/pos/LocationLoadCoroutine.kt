/*
 * Loads one order into the checkout UI state. It first points the sync client at the order's
 * location and starts the client's loops if it is not already marked running. It then fetches the
 * order, drops the result if the screen has moved on, and merges items, notes and guests into
 * _uiState.
 */
package app.pos

import app.orders2.Order
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal suspend fun OrderCheckoutViewModel.loadLocation(
    location: Order,
    fullReload: Boolean,
) {
    // If syncBridgeSink fails, credentials become null and the load continues.
    val bootstrap = runCatching { syncBridgeSink() }.getOrNull()
    apiClient.pendingLocationId = location.locationId
    apiClient.credentials = bootstrap
    apiClient.lastOrderId = location.id
    // Start the sync client's background loops only once.
    if (!apiClient.running) {
        // Set before launching, so later calls skip this block.
        apiClient.running = true
        val parentJob = apiClient.scope.coroutineContext[Job]
        // A child of the scope's job: cancelling the scope stops every loop, but one loop failing
        // does not cancel its siblings.
        val job = SupervisorJob(parentJob)
        apiClient.job = job
        val clientScope = CoroutineScope(apiClient.scope.coroutineContext + job)
        clientScope.launch { apiClient.maintainConnection() }
        clientScope.launch { apiClient.processIncoming() }
        val peerLink = apiClient.peerLink
        val peers = peerLink?.peers ?: MutableStateFlow(emptyList())
        clientScope.launch { apiClient.trackPeers(peers) }
        clientScope.launch { apiClient.processOutgoing() }
        if (peerLink != null) {
            clientScope.launch { apiClient.relayPeerOrders() }
            clientScope.launch { apiClient.relayPeerTickets() }
            clientScope.launch { apiClient.relayPeerStatus() }
            clientScope.launch { apiClient.monitorPeerLink() }
        }
    }

    val resolved = runCatching {
        ordersController.orderApi.fetchOrder(
            ordersController.resolveLocation(location.locationId),
            location.id,
        )
    }.getOrNull() ?: return
    val current = _uiState.value
    // The fetch suspends, so the screen may have closed or switched orders in the meantime; stale
    // results are discarded.
    if (!current.active || current.targetOrder?.id != location.id) return

    val lines = resolved.items.map { it.toMenuItem() }
    val guests = resolved.guests
    val customer = resolved.notes
    // A guest count of zero or less becomes null.
    val positiveGuests = guests?.takeIf { it > 0 }

    // A full reload records the fetched values as the sent baseline and keeps local notes and
    // guests if they are already set; otherwise only the working lines and guests are replaced.
    _uiState.value = if (fullReload) {
        current.copy(
            sentLines = lines,
            orderNotes = current.orderNotes ?: customer,
            sentNotes = customer,
            guests = current.guests ?: positiveGuests,
            sentGuests = positiveGuests,
        )
    } else {
        current.copy(lines = lines, guests = positiveGuests)
    }
}
