package app.orders2

import kotlinx.datetime.Clock

internal class OrderStatusCache(
    private val clock: () -> Long = { Clock.System.now().toEpochMilliseconds() },
    private val ttlMillis: Long = 5 * 60 * 1000L,
) {
    private val entries = mutableMapOf<String, OrderStatusEntry>()

    // An entry is still fresh at exactly until. Expired entries are not removed here.
    fun getFresh(orderId: String): OrderStatusEntry? =
        entries[orderId]?.takeIf { it.until >= clock() }
}
