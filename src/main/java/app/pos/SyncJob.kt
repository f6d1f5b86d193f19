package app.pos

import app.orders2.LocationInfo

/**
 * Syncs the request's s3Prefix using the owner's locale as read at run time.
 */
class SyncJob(private val owner: OrderCheckoutViewModel, private val request: LocationInfo) {
    suspend fun run() {
        // Failures are swallowed; the sync result is not used
        runCatching { owner.orderLineFlowStore.searchTableCode(request.s3Prefix, owner.locale) }
    }
}
