package app.orders

/** Why an offline order entry needs the waiter: refused, in conflict, set aside, or a payment whose outcome is unknown. */
enum class OfflineStuckReason { REJECTED, CONFLICT, QUARANTINED, CHECKING_PAYMENT }

/** An offline order entry that needs the waiter's attention, with the order's short ref and the server's reason text. */
data class OfflineStuckItem(
    val entryId: String,
    val reason: OfflineStuckReason,
    val orderRef: String,
    val type: String,
    val reasonText: String?,
    val paidAt: Long,
)
