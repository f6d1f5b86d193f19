package app.core

import app.orders2.Order
import app.orders2.SignalResult
import app.orders2.UnconfirmedNotice

/**
 * The notice a failed order write leaves while the list refreshes itself ([refresh]): keyed by [details], it tells
 * [summary] and offers [reread]. None for a write that landed, for one the trust check stopped ([trustChanged] false:
 * that one was reported already) or when nothing refreshes the sheet away (the error stays on it).
 */
internal fun pendingHabit(
    refresh: Boolean,
    trustChanged: Boolean,
    result: SignalResult,
    details: String,
    order: Order,
    summary: String,
    reread: () -> Unit,
): UnconfirmedNotice? {
    if (result.success || !trustChanged || !refresh) return null
    return UnconfirmedNotice(details, order.id, order.orderNumber, summary, reread)
}
