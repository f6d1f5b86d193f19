/*
 * A view of a delivery's current holder and status flags. All fields except mode have defaults,
 * and holderSub can be compared with incoming subject strings.
 */
package app.orders2

data class VenueView(
    val mode: DeliveryStatus,
    val holderSub: String = "",
    val holderName: String? = null,
    val takenAt: String = "",
    val waitUntil: String? = null,
    val overdue: Boolean = false,
    val cancelled: Boolean = false,
    val attemptId: String? = null,
    val returnId: String? = null,
    val returnReason: String? = null
) {
    /**
     * Only the argument is trimmed: " abc " matches holderSub "abc", while null or blank input
     * always returns false.
     */
    fun matchesHolderSub(value: String?): Boolean {
        return value != null && value.isNotBlank() && value.trim() == holderSub
    }
}
