package com.lanmevia.waiter.ui

import app.orders2.Order

/** Table code → its orders, each list sorted by table name then creation time. */
fun groupOrdersByTable(orders: List<Order>): Map<String, List<Order>> =
    orders
        .filter { !it.tableCode.isNullOrBlank() }
        .groupBy { it.tableCode!! }
        .mapValues { (_, v) ->
            v.sortedWith(compareBy({ it.tableName ?: it.tableLabel ?: "" }, { it.createdAt }))
        }

/** Order statuses from most to least urgent; a status not listed ranks after all of them. */
private val STATUS_URGENCY = listOf("awaiting_pickup", "new", "placed", "pending", "in_progress", "completed")

/** The most urgent status among a table's orders (a blank status counts as "new");
 *  null when there are no orders. */
fun mostUrgentOrderStatus(orders: List<Order>): String? =
    orders.map { it.status.takeIf { s -> s.isNotBlank() } ?: "new" }
        .minByOrNull { STATUS_URGENCY.indexOf(it).let { n -> if (n >= 0) n else STATUS_URGENCY.size } }

/** Natural ordering: an embedded number compares as a number, so
 *  Table 2 < Table 10, and Q2 < Q10. Digit runs compare by value, ignoring
 *  leading zeros; non-digit chunks compare ignoring case. When that finds no
 *  difference, the first differing chunk decides: the longer digit run
 *  (so "2" < "02") or the case-sensitive order of the text. */
fun naturalCompare(a: String, b: String): Int {
    val x = tokenize(a.trim())
    val y = tokenize(b.trim())
    var tie = 0
    for (i in 0 until minOf(x.size, y.size)) {
        val p = x[i]
        val q = y[i]
        // Chunks are never empty, because tokenize starts each one with a character, so p[0] is
        // safe.
        val xd = p[0].isDigit()
        val yd = q[0].isDigit()
        val c = when {
            xd && yd -> {
                val px = p.trimStart('0')
                val py = q.trimStart('0')
                // Leading zeros are gone, so the longer run is the larger number, and equal
                // lengths compare digit by digit. Nothing is parsed, so runs of any length cannot
                // overflow: "007" vs "10" becomes "7" vs "10", and 1 digit < 2.
                if (px.length != py.length) px.length.compareTo(py.length) else px.compareTo(py)
            }
            // At the same position a number sorts before text: "2b" < "b2".
            xd -> -1
            yd -> 1
            else -> p.compareTo(q, ignoreCase = true)
        }
        if (c != 0) return c
        // Only the first chunk that is equal but spelled differently sets the tie, as in "2" vs
        // "02" or "a" vs "A".
        if (tie == 0) {
            tie = if (xd && yd) p.length.compareTo(q.length) else p.compareTo(q)
        }
    }
    // When every shared chunk is equal, fewer chunks sort first: "A1" < "A1b".
    val sizes = x.size.compareTo(y.size)
    return if (sizes != 0) sizes else tie
}

private fun tokenize(s: String): List<String> {
    // Empty input gives no chunks, so a blank name sorts before any other.
    if (s.isEmpty()) return emptyList()
    val out = mutableListOf<String>()
    val cur = StringBuilder()
    var digit = s[0].isDigit()
    for (c in s) {
        if (c.isDigit() != digit) {
            out += cur.toString()
            cur.setLength(0)
            digit = c.isDigit()
        }
        cur.append(c)
    }
    out += cur.toString()
    return out
}

/** Mine first → urgency → natural name → id. */
val TABLE_ORDER: Comparator<TableView> =
    compareBy<TableView>({ if (it.mine) 0 else 1 })
        .thenBy { tableUrgencyRank(it) }
        .thenComparing({ it.name }, { a, b -> naturalCompare(a, b) })
        .thenBy { it.codeId }

/** Number of READY items on an order. */
fun readyItemCount(o: Order): Int = o.items.count { it.status == "ready" }

/** Sort a table list by [TABLE_ORDER] (mine, urgency, then natural name, then id). */
fun sortTables(tables: List<TableView>): List<TableView> = tables.sortedWith(TABLE_ORDER)

/** Total guests across a table's orders, or null when none reported any. */
fun tableGuests(orders: List<Order>): Int? =
    orders.mapNotNull { it.guests?.takeIf { g -> g > 0 } }.takeIf { it.isNotEmpty() }?.sum()

/** What a tap on a table does: start a fresh order, open its single
 *  order, or choose between several. */
fun tableTapAction(t: TableView): TableTapAction =
    when (t.orders.size) {
        0 -> TableTapAction.NewOrder
        1 -> TableTapAction.Open(t.orders[0])
        else -> TableTapAction.Choose(t.orders)
    }

/** A table's urgency rank (lower = needs attention sooner): an urgent order →
 *  ready items → any orders → empty. */
fun tableUrgencyRank(t: TableView): Int =
    when {
        // An urgent order outranks ready items.
        t.orders.any { it.urgent } -> 0
        t.readyCount > 0 -> 1
        t.orders.isNotEmpty() -> 2
        else -> 3
    }
