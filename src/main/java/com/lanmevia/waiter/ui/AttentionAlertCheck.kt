package com.lanmevia.waiter.ui

import app.orders2.Order
import com.lanmevia.waiter.attention.AttentionKind
import com.lanmevia.waiter.attention.AttentionScope
import com.lanmevia.waiter.attention.ScopeContext

internal class AttentionAlertCheck(
    private val ctx: ScopeContext,
) : (Order, AttentionKind) -> Boolean {

    /**
     * Only the order's waiter and table, with the fixed scope context, decide whether to alert.
     */
    override fun invoke(
        o: Order,
        kind: AttentionKind,
    ): Boolean = AttentionScope.shouldAlert(ctx, kind, o.waiterSub, o.tableCode)
}
