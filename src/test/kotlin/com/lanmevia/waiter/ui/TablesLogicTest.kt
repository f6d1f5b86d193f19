package com.lanmevia.waiter.ui

import app.orders2.ItemIdRef
import app.orders2.Order
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class TablesLogicTest {
    private fun order(id: String, table: String?, status: String = "new", called: Boolean = false,
                      items: List<ItemIdRef> = emptyList(), created: String? = "2026-01-01T10:00:00Z", guests: Int? = null) =
        Order(id, 1, "L1", status, 10.0, 0.0, created, null, table, table?.let { "Table $it" }, items.size, called,
            items, null, null, null, null, 0.0, null, null, null, null, null, false, guests, null)

    @Test
    fun groupsOrdersByTableCodeAndSkipsOrdersWithoutTable() {
        val groups = groupOrdersByTable(listOf(order("a", "T1", created = "2"), order("b", null), order("c", "T1", created = "1"), order("d", "T2")))
        assertEquals(setOf("T1", "T2"), groups.keys)
        assertEquals(listOf("c", "a"), groups.getValue("T1").map { it.id })
    }

    @Test
    fun mostUrgentStatusFollowsTheUrgencyList() {
        assertEquals("awaiting_pickup", mostUrgentOrderStatus(listOf(order("a", "T", "in_progress"), order("b", "T", "awaiting_pickup"))))
        assertEquals("new", mostUrgentOrderStatus(listOf(order("a", "T", ""), order("b", "T", "paid"))))
        assertNull(mostUrgentOrderStatus(emptyList()))
    }

    @Test
    fun naturalCompareOrdersEmbeddedNumbersByValue() {
        assertTrue(naturalCompare("Table 2", "Table 10") < 0)
        assertTrue(naturalCompare("2", "02") < 0)
        assertTrue(naturalCompare("A1", "A1b") < 0)
    }

    @Test
    fun tablesSortMineFirstThenUrgencyThenName() {
        val calling = TableView("c", "Table 9", "L1", listOf(order("x", "c", called = true)), false)
        val ready = TableView("r", "Table 3", "L1", listOf(order("y", "r", items = listOf(ItemIdRef("i", 1.0, "ready")))), false)
        val empty10 = TableView("e10", "Table 10", "L1", emptyList(), false)
        val empty2 = TableView("e2", "Table 2", "L1", emptyList(), false)
        val mine = TableView("m", "Table 50", "L1", emptyList(), true)
        assertEquals(listOf("m", "c", "r", "e2", "e10"), sortTables(listOf(empty10, ready, empty2, calling, mine)).map { it.codeId })
        assertEquals(1, ready.readyCount)
    }

    @Test
    fun tapOpensChoosesOrStartsAnOrder() {
        assertEquals(TableTapAction.NewOrder, tableTapAction(TableView("t", "T", "L1", emptyList(), false)))
        val one = order("a", "t")
        assertEquals(TableTapAction.Open(one), tableTapAction(TableView("t", "T", "L1", listOf(one), false)))
        val two = listOf(one, order("b", "t"))
        assertEquals(TableTapAction.Choose(two), tableTapAction(TableView("t", "T", "L1", two, false)))
        assertEquals(5, tableGuests(listOf(order("a", "t", guests = 2), order("b", "t", guests = 3), order("c", "t", guests = 0))))
    }
}
