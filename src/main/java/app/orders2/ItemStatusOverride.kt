/*
 * Item override carrying a workflow status, lock and completion flags, and expiry.
 */
package app.orders2

data class ItemStatusOverride(
    val workflowStatus: String,
    val locked: Boolean,
    val completed: Boolean,
    override val expiresAt: Long,
) : ItemOverride
