package com.lanmevia.waiter.shift

import app.orders2.Order
import java.time.Duration
import java.time.Instant

object ShiftTotalsLogic {

    /**
     * Only these statuses count as paid and add to revenue and tips.
     */
    private val CLOSED = setOf("paid", "completed")

    /** Not real orders — excluded from every shift total. */
    private val EXCLUDED = setOf("cancelled", "canceled", "rejected", "refunded", "superseded")

    /** A period that started longer ago than this is flagged as stale. */
    private val AGGREGATE_FINISHED_WINDOW: Duration = Duration.ofHours(24)

    /**
     * Aggregate the staff's orders that fall at/after [periodStart]. [now] decides the
     * stale flag for the period. An order counts if it was started (falling back to when it
     * ended) on/after [periodStart]. Pass staffId=null or blank → empty totals.
     */
    fun compute(orders: List<Order>, staffId: String?, periodStart: Instant, now: Instant): ShiftTotals {
        // Stops a blank id from matching orders whose staffId is also blank.
        if (staffId.isNullOrBlank()) return ShiftTotals()
        var total = 0
        val openRefs = HashSet<String>()
        var paid = 0
        var revenue = 0.0
        var tips = 0.0
        for (o in orders) {
            if (o.waiterSub != staffId) continue
            // Normalised so values like " Paid " still match the sets.
            val status = o.status.trim().lowercase()
            // Cancelled / rejected / refunded / superseded are not real orders — never count them.
            if (status in EXCLUDED) continue
            // Open orders at one table count as one; without a table code the order id is used.
            if (status !in CLOSED) {
                // Collected before the period check, so openOrders includes open orders from any
                // time.
                openRefs.add(o.qrCode?.takeIf { it.isNotBlank() } ?: "order:${o.id}")
            }
            // An order belongs to this period if it was started (falling back to when it
            // ended) at/after the period start.
            val started = ShiftLogic.parseInstant(o.sessionStart)
            // An order with neither timestamp parses to null and is skipped.
            val ended = ShiftLogic.parseInstant(o.updatedAt) ?: started
            val inPeriod = (started ?: ended)?.isBefore(periodStart) == false
            if (!inPeriod) continue
            total++
            if (status in CLOSED) {
                paid++
                revenue += o.totalPrice
                tips += o.tipAmount
            }
        }
        // Staleness is strict: exactly 24h is fresh, 25h is stale. Example: revenue 90.0 over 3
        // paid gives averageCheck 30.0.
        return ShiftTotals(
            orders = total,
            openTables = openRefs.size,
            closedOrders = paid,
            revenue = revenue,
            averageCheck = if (paid > 0) revenue / paid else 0.0,
            tips = tips,
            mayBeIncomplete = Duration.between(periodStart, now) > AGGREGATE_FINISHED_WINDOW,
        )
    }

    /**
     * Number of this staff's orders that are not finished: any status not in [CLOSED] and not
     * in [EXCLUDED] is open. Null or blank staff → 0.
     */
    fun myOpenOrders(orders: List<Order>, staffId: String?): Int {
        // Unlike compute, there is no period filter and no table merging, so two open orders at
        // one table count as two.
        if (staffId.isNullOrBlank() || orders.isEmpty()) return 0
        var open = 0
        for (o in orders) {
            val status = o.status.trim().lowercase()
            if (o.waiterSub == staffId && status !in CLOSED && status !in EXCLUDED) {
                open++
            }
        }
        return open
    }
}
