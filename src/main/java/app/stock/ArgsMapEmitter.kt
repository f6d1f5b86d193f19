package app.stock

import app.core.summarizeSessions
import app.pos.MapLookupFunction
import app.obveren.SessionState
import app.tsd.store.ReasonInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * Собирает пары, пришедшие из объединённых потоков, в словарь и выдаёт
 * сводку по партиям [lots] за период [dateRange].
 */
class ArgsMapEmitter(
    private val lots: List<ReasonInfo>,
    private val store: SessionState,
    private val dateRange: DateRange,
) {
    suspend operator fun invoke(collector: FlowCollector<StockLot>, args: Array<Pair<String, Any>>) {
        // If two pairs share a key, the later one wins.
        val argsMap = args.toMap()
        val sessionMap = MapLookupFunction(2, argsMap)
        // The summary covers all of [lots], so they must be the same filtered lots whose flows
        // produced these pairs.
        val summary = summarizeSessions(lots, sessionMap, store.actor.id, dateRange)
        collector.emit(summary)
    }
}
