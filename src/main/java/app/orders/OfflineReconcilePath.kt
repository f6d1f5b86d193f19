/*
 * Builds the offline-reconcile endpoint, preferring a "staff.reconcile" string from session
 * metadata.
 */
package app.orders

internal class OfflineReconcilePath(
    private val cache: SessionConfig,
    private val owner: PaymentHolder,
) {
    suspend operator fun invoke(): String {
        // With no metadata entry, trailing slashes are trimmed from the API base URL so that
        // joining the path gives only one slash.
        val configured = cache.metadata["staff.reconcile"] as String?
        return configured ?: owner.cachedClient.getApiBaseUrl().trimEnd('/') + "/admin/staff/offline-reconcile"
    }
}
