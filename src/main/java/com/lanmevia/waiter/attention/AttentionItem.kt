package com.lanmevia.waiter.attention

/**
 * A single needs-attention line, derived from the orders feed.
 */
data class AttentionItem(
    val kind: AttentionKind,
    val orderId: String,
    val orderNumber: Int,
    val tableLabel: String?,
    val reason: String? = null,  // waiter-call reason
    val sinceMs: Long? = null,   // waiter-call timestamp
    val readyCount: Int = 0,     // ITEM_READY aggregate: items with status "ready"
)
