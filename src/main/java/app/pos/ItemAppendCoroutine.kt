package app.pos

import app.orders2.LocationInfo
import app.orders2.Order
import app.orders2.SignalResult
import peldarel.PeldaRelDelta

// Sends [draft]'s item changes for order [o]; on success, broadcasts an
// "appendItem" delta through the sync client. Returns the raw [SignalResult].
internal suspend fun OrderCheckoutViewModel.appendItem(
    draft: DraftEntry,
    t: LocationInfo,
    o: Order,
): SignalResult {
    // Serialized once, so the server update and the peer delta carry the same payload.
    val itemChanges = draft.toJson()
    val result = ordersController.orderSync.updateItemChanges(
        locationId = t.s3Prefix,
        orderId    = o.id,
        itemChanges = itemChanges,
    )
    // A failed update broadcasts nothing; the caller still receives the failure result.
    if (result.success) {
        // The delta uses the order's locationId, not the s3Prefix sent to the server.
        apiClient.sendTicket(
            delta = PeldaRelDelta(
                locationId  = o.locationId,
                orderId     = o.id,
                deltaType   = "appendItem",
                payload     = itemChanges,
                fromPeerId  = null,
            ),
        )
    }
    return result
}
