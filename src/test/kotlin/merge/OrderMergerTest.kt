package merge

import app.orders2.OrderCacheEntry
import app.orders2.OrderRepository
import app.sync2.CommandRecord
import app.sync2.DeliveryState
import org.junit.Assert.assertEquals
import org.junit.Test

class OrderMergerTest {
    private fun rec(seq: Long, type: String, entity: String, payload: String, state: DeliveryState = DeliveryState.PENDING) =
        CommandRecord("op$seq", seq, type, "", entity, false, "{}", payload, emptyList(), null, state,
            createdAtMs = seq, updatedAtMs = seq)

    @Test
    fun journalChangesOverlayTheListAddCreatedOrdersAndReportGoneOnes() {
        val listed = OrderRepository.toOrders(mapOf("A1" to OrderCacheEntry(status = "new", orderNumber = "7")))
        val merged = OrderMerger.merge(
            listOf(
                rec(3, "order.status.set", "A1", """{"status":"served"}"""),
                rec(2, "order.status.set", "A1", """{"status":"cooking"}"""),
                rec(4, "order.status.set", "A1", """{"status":"closed"}""", DeliveryState.SUBMITTED),
                rec(5, "order.create", "B2", """{"status":"new","orderNumber":"8"}"""),
                rec(6, "order.status.set", "C3", """{"status":"served"}"""),
            ),
            false,
        )
        val gone = mutableListOf<String>()
        val shown = OrderMerger.applyOverlay(listed, merged) { gone += it }
        assertEquals(listOf("B2" to "new", "A1" to "served"), shown.map { it.id to it.status })
        assertEquals(8, shown.first().orderNumber)
        assertEquals(listOf("C3"), gone)
    }
}
