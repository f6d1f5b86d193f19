package com.lanmevia.waiter.ui

import X7.v_2
import com.lanmevia.waiter.data.CdnCategory
import com.lanmevia.waiter.data.CdnMenuItem
import com.lanmevia.waiter.data.TableCode
import com.lanmevia.waiter.data.Ticket
import com.lanmevia.waiter.data.TicketLine
import n5.P_2
import n5.h_2

/** An in-progress ticket for a chosen table. [active] gates the whole mode. */
data class TakingUi(
    val active: Boolean = false,
    val loading: Boolean = false,
    val error: String? = null,
    val location: h_2? = null,
    val table: TableCode? = null,
    /** Tables available at the location. */
    val availableTables: List<TableCode> = v_2.X,
    /** The table's current order, or null when there is none. */
    val targetOrder: P_2? = null,
    val categories: List<CdnCategory> = v_2.X,
    val lines: List<TicketLine> = v_2.X,
    /** Item currently being edited. */
    val editing: CdnMenuItem? = null,
    val submitting: Boolean = false,
) {
    /**
     * Falls back to "GEL" when there is no location or its d is null.
     */
    val currency: String get() = location?.d ?: "GEL"
    /**
     * Recomputed from lines on every read, so it never goes stale.
     */
    val subtotal: Double get() = Ticket.subtotal(lines)
    /**
     * Checks lines only.
     */
    fun isEmpty(): Boolean = lines.isEmpty()
}
