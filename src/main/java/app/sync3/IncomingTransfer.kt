package app.sync3

/**
 * Входящее перемещение. [resolveStatus] переводит статус приёмки ([receivedStatus]) в [TransferStatus].
 */
data class IncomingTransfer(
    val sessionId: String,
    val transferId: String,
    val fromWarehouseId: String,
    val toWarehouseId: String,
    val createdAt: String?,
    val postedAt: String?,
    val lines: List<PlanLine>,
    val receivedSessionId: String?,
    val receivedStatus: String?,
) {
    /**
     * Only "posted" counts as received; any other non-null status, even an unknown one, means
     * receiving is still in progress.
     */
    fun resolveStatus(): TransferStatus = when (receivedStatus) {
        null -> TransferStatus.IN_TRANSIT
        "posted" -> TransferStatus.RECEIVED
        else -> TransferStatus.RECEIVING   // приёмка начата, но ещё не проведена
    }
}
