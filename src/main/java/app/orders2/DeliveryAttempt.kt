package app.orders2

/** One failed delivery attempt; [decision] stays null until it is retried or returned. */
data class DeliveryAttempt(
    val id: String,
    val reason: String,
    val note: String?,
    val at: String,
    val waitUntil: String?,
    val decision: String?,
    val decisionId: String?,
)
