package com.lanmevia.waiter.attention

/**
 * Which order a pending open request points at. Non-null [orderId].
 * @property orderId The order to open.
 * @property kind The attention kind that produced it (may be null when unspecified).
 */
data class OpenOrderIntent(
    val orderId: String,
    val kind: AttentionKind?,
)
