package app.orders2

import kotlinx.datetime.Clock

internal class OrderStatusCache(
    val clock: () -> Long = { Clock.System.now().toEpochMilliseconds() },
    val ttlMillis: Long = 5 * 60 * 1000L,
) {
    val entries = mutableMapOf<String, OrderStatusEntry>()

    // An entry is still fresh at exactly until. Expired entries are not removed here.
    fun getFresh(orderId: String): OrderStatusEntry? =
        entries[orderId]?.takeIf { it.until >= clock() }

    companion object {
        /** Whether [status] ends the entry: the server shows it, or a third status (a newer change made elsewhere). */
        fun matches(entry: OrderStatusEntry, status: String?): Boolean =
            entry.status == status || ChangeDetector.isChanged(entry, status)
    }
}
