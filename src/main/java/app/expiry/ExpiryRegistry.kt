package app.expiry

import java.util.concurrent.ConcurrentHashMap

/**
 * Expired lots handed to the write-off, by stock scope; the write-off screen's cleanup (app.sync3.JournalCleanup)
 * takes a scope's picks out and queues them as expired lines.
 */
object ExpiryRegistry {
    /** A lot picked for writing off: its product, lot code, expiry date and quantity. */
    data class WriteoffPick(val productId: String, val lotCode: String?, val expiry: String?, val qty: Double)

    val pendingWriteoffs: MutableMap<String, List<WriteoffPick>> = ConcurrentHashMap()
}
