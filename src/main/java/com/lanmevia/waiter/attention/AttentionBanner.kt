package com.lanmevia.waiter.attention

/**
 * One on-screen banner.
 */
data class AttentionBanner(
    val kind: AttentionKind,
    val orderId: String,
    val tableKey: String,
    val text: String,
    val lastAtMs: Long,
)
