package app.orders2

/** A submitted return with its receive state and receipt attempts. */
data class HistoryEntry(
    val ret: Return,
    val receiveId: String?, val receivedAt: String?,
    val outcome: String?, val attempts: List<ReceiptAttemptRow>,
)
