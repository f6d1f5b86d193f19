package app.stock

import app.core.summarizeSessions
import app.draw.LotFlow
import app.obveren.SessionState
import app.tsd.store.ReasonInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Отбирает партии, попадающие в период [dateRange], и переключает коллектор
 * на сводку по их сессиям. Партия остаётся, если её дата не раньше начала
 * периода или её срок лежит внутри периода.
 */
class LotFilterCollector(
    private val store: SessionState,
    private val dateRange: DateRange,
) {
    suspend operator fun invoke(collector: FlowCollector<StockLot>, all: List<ReasonInfo>) {
        // A lot is kept if its date is not before the period start, or if its expiry lies within
        // the period, ends included. With start=10 and end=20, date=5 and expiry=15 is kept, but
        // expiry=25 is dropped.
        val filtered = all.filter { l: ReasonInfo ->
            !(l.date < dateRange.start && (dateRange.start > l.expiry || l.expiry > dateRange.end))
        }
        // Even when no lot passes, one summary over an empty list is still emitted.
        val flow: Flow<StockLot> = if (filtered.isEmpty()) {
            flowOf(summarizeSessions(emptyList(), ImageProxyImpl.emptyLookup, store.actor.id, dateRange))
        } else {
            val queries = filtered.map { l: ReasonInfo ->
                val qres = store.sessions.queryLinesBySession(store.actor, l.sessionId)
                LotFlow(qres, l, 3)
            }
            MergedFlow(queries.toTypedArray(), ArrayList(filtered), store, dateRange)
        }
        collector.emitAll(flow)
    }
}
