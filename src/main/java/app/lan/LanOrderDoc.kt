/*
 * Bundles an order's id, tag, metadata, data and receive time in milliseconds.
 */
package app.lan

import jb.C_2

data class LanOrderDoc(
    val orderId: String,
    val tag: String,
    val meta: LanOrderDocMeta,
    val data: C_2,
    val receivedAtMs: Long,
)
