/*
 * Builds a cancellation update for one order as a JSON object and posts it through the
 * repository's order sync, returning the sync result together with the cancelled-order flash text.
 */
package app.orders2

import app.camera.putString
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class CancelOrderAction(
    private val store: OrderRepository,
    private val order: Order,
    private val reason: String?,
    private val actor: CancelledBy?,
) {
    suspend operator fun invoke(): Pair<SignalResult, String> {
        val locationId = store.resolveLocation(order.locationId)
        val now = OrderSync.utcNow()
        val payload = buildJsonObject {
            putString("status", "cancelled")
            putString("cancelledAt", now)
            // The reason is trimmed and left out entirely when null or only whitespace, so "  "
            // adds no cancelReason key.
            reason?.let {
                val trimmed = it.trim()
                if (trimmed.isNotEmpty()) putString("cancelReason", trimmed)
            }
            // An actor with a blank sub is treated as absent, so cancelledBy is never sent without
            // an id, while the name inside it stays optional.
            val safeActor = actor?.takeIf { !it.sub.isBlank() }
            if (safeActor != null) {
                val cancelledByPayload = buildJsonObject {
                    putString("sub", safeActor.sub)
                    safeActor.name?.let {
                        val trimmed = it.trim()
                        if (trimmed.isNotEmpty()) {
                            putString("name", trimmed)
                        }
                    }
                }
                put("cancelledBy", cancelledByPayload)
            }
        }

        val result = store.orderSync.postUpdate(
            domain = locationId,
            orderId = order.id,
            action = "update",
            payload = payload,
        )
        return result to store.strings.flashOrderCancelled
    }
}
