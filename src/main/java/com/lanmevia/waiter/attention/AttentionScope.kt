package com.lanmevia.waiter.attention

/**
 * Decides whether a dashboard item should alert THIS device, based on the
 * item's kind and its ownership for the current account.
 */
object AttentionScope {

    /** Convenience overload for callers that have raw (sub, tableId) but no [Ownership]. */
    fun shouldAlert(ctx: ScopeContext, kind: AttentionKind, orderSub: String?, tableId: String?): Boolean =
        shouldAlert(ctx, kind, resolve(ctx, orderSub, tableId))

    /**
     * The scope predicate:
     *   MINE / UNASSIGNED → alert
     *   OTHERS            → only under `notifyAll`
     */
    fun shouldAlert(ctx: ScopeContext, kind: AttentionKind, ownership: Ownership): Boolean {
        // OTHER_UPDATE never alerts.
        if (kind == AttentionKind.OTHER_UPDATE) return false
        return when (ownership) {
            Ownership.MINE, Ownership.UNASSIGNED -> true
            Ownership.OTHERS -> ctx.notifyAll
        }
    }

    /**
     * Resolve an order's ownership for the current account. Unscoped → everything
     * is MINE. Otherwise: my sub or one of my tables → MINE; no sub and a table
     * nobody is assigned to (or no table) → UNASSIGNED; else OTHERS.
     */
    fun resolve(ctx: ScopeContext, orderSub: String?, tableId: String?): Ownership {
        // With no scope, every order is MINE, so every kind except OTHER_UPDATE alerts.
        if (!ctx.scoped) return Ownership.MINE
        // Blank values count as absent.
        val sub = orderSub?.takeIf { it.isNotBlank() }
        val table = tableId?.takeIf { it.isNotBlank() }
        return when {
            // A sub match is checked before any table rule, so my sub at another waiter's table
            // still counts as MINE.
            sub != null && sub == ctx.mySub -> Ownership.MINE
            table != null && table in ctx.myTables -> Ownership.MINE
            // A foreign sub is OTHERS even at an unassigned table. For example, with sub "b",
            // mySub "a" and the table not in assignedTables, the result is OTHERS.
            sub == null && (table == null || table !in ctx.assignedTables) -> Ownership.UNASSIGNED
            else -> Ownership.OTHERS
        }
    }
}
