package app.expiry

/** Лот из snapshot. */
data class SnapLot(
    val id: String,
    val productId: String,
    val state: String,
    val lotCode: String?,
    val expiryDate: String?,
    /** Срок в epoch ms, null если без срока. */
    val expiresAtMs: Long?,
    /** Best-before в epoch ms, если задан. */
    val bestBeforeAtMs: Long?,
    val effectiveAtMs: Long?,
    val soonAtMs: Long?,
    /** Дата приёмки лота, epoch ms. */
    val receivedAtMs: Long?,
    val daysLeft: Int?,
    val urgency: String?,
    val fefoRank: Int?,
    val qty: Double?,
    val unit: String?,
)
