package com.lanmevia.waiter.attention

/**
 * Merges events for the same table that arrive within the window into a
 * single banner. Distinct tables, or the same table outside the window,
 * produce separate banners.
 */
object BannerCoalescer {

    const val WINDOW_MS = 2500L

    // Lower rank = more time-critical; the merged banner keeps the lower one.
    private fun rank(kind: AttentionKind): Int = when (kind) {
        AttentionKind.WAITER_CALL -> 0
        AttentionKind.NEW_ORDER -> 1
        AttentionKind.ITEM_READY, AttentionKind.ORDER_READY -> 2
        AttentionKind.OTHER_UPDATE -> 3
    }

    /**
     * Returns the banner to render and whether it starts a new banner
     * rather than updating the current one. Text parts are merged without
     * duplicates, and the stored orderId follows the kind the banner keeps.
     */
    fun next(
        current: AttentionBanner?,
        kind: AttentionKind,
        orderId: String,
        tableKey: String,
        text: String,
        nowMs: Long,
        windowMs: Long = WINDOW_MS,
    ): Pair<AttentionBanner, Boolean> {
        // A negative gap starts a new banner. With last at 1000, now 3500 merges and 3501 does
        // not.
        if (current == null ||
            current.tableKey != tableKey ||
            (nowMs - current.lastAtMs) !in 0..windowMs
        ) {
            return AttentionBanner(kind, orderId, tableKey, text, nowMs) to true
        }
        // Order is kept and only unseen parts are appended: "A · B" plus "A · C" gives "A · B ·
        // C".
        val parts = current.text.split(SEP).toMutableList()
        for (part in text.split(SEP)) {
            if (!parts.contains(part)) parts.add(part)
        }
        val merged = parts.joinToString(SEP)
        // On a tie the current kind and its orderId stay.
        val adopted = if (rank(kind) >= rank(current.kind)) current.kind else kind
        return current.copy(
            kind = adopted,
            orderId = if (rank(kind) < rank(current.kind)) orderId else current.orderId,
            text = merged,
            lastAtMs = nowMs,
        ) to false
    }

    private const val SEP = " · "
}
