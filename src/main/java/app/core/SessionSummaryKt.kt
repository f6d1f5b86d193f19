package app.core

import app.stock.JournalEntry
import app.stock.ShiftJournal
import app.tsd.store.LineEntity
import app.tsd.store.ReasonInfo
import app.tsd.ui.CellLine
import app.tsd.JsonObjects.getDouble
import app.tsd.JsonObjects.getString
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Summarise [sessions] for [mySub] within [range]: each session that has lines by [mySub] in the range
 * (or was opened by [mySub] in the range) becomes one [JournalEntry]; the shift totals and the hourly
 * rate are taken over the lines of all those entries.
 */
fun summarizeSessions(sessions: List<ReasonInfo>, linesOf: (ReasonInfo) -> Iterable<LineEntity>, mySub: String, range: LongRange): ShiftJournal {
	val entries = mutableListOf<JournalEntry>()
	for (s in sessions) {
		// Only lines by mySub stamped inside range are counted.
		val def: List<LineEntity> = linesOf(s).filter { ln -> ln.by == mySub && ln.atMs in range }
		val opened = s.createdBySub == mySub && s.createdAtMs in range
		// A session opened by mySub with no counted lines still becomes an entry; both its times
		// fall back to s.atMs.
		if (!def.isEmpty() || opened) {
			val byTime = def.map() { ln: LineEntity -> ln.atMs }.sorted()
			val sorted: List<LineEntity> = def.sortedBy { ln: LineEntity -> ln.atMs }
			entries.add(JournalEntry(s, sorted, def.count() { ln: LineEntity -> ln.state == "pending" }, def.count() { ln: LineEntity -> ln.state == "rejected" }, byTime.firstOrNull() ?: s.createdAtMs, byTime.lastOrNull() ?: s.createdAtMs))
		}
	}
	// Newest entry first.
	entries.sortByDescending() { e: JournalEntry -> e.firstAtMs }
	val every = ArrayList<LineEntity>()
	for (e in entries) {
		every.addAll(e.lines.filterIsInstance<LineEntity>())
	}
	// Pending lines count toward the total; rejected lines do not.
	val count = every.count() { ln: LineEntity -> !(ln.state == "rejected") }
	// Fewer than two lines give a span of 0, so rate stays null. Example: 30 lines over 1,800,000
	// ms give 30 / 0.5 = 60 per hour.
	val span = if (every.size < 2) 0L else every.maxOf() { ln: LineEntity -> ln.atMs } - every.minOf() { ln: LineEntity -> ln.atMs }
	// Lines per hour, only once the lines span at least ten minutes
	val rate = if (span < 600000L) null else count / (span / 3.6E6)
	return ShiftJournal(entries, count, every.count() { ln: LineEntity -> ln.state == "pending" }, every.count() { ln: LineEntity -> ln.state == "rejected" }, rate)
}

/**
 * Parses a line object; `null` without `lineOpId` or `qtyDelta`. With scanned `codes` the quantity is their
 * count minus the number of `duplicateCodes`, signed like `qtyDelta`.
 */
fun JsonObject?.parseQuantityChange(pending: Boolean): CellLine? {
	if (this == null) return null
	val opId = getString("lineOpId") ?: return null
	val qtyDelta = getDouble("qtyDelta", this) ?: return null
	val codes = (this["codes"] as? JsonArray)?.mapNotNull() { e -> (e as? JsonPrimitive)?.contentOrNull } ?: emptyList()
	val dupes = (this["duplicateCodes"] as? JsonArray)?.size ?: 0
	// Example: qtyDelta -3 with 5 codes and 2 duplicates gives -3.0.
	val qty = if (codes.isEmpty()) qtyDelta else (if (qtyDelta < 0) -1.0 else 1.0) * (codes.size - dupes)
	// The nested by.sub wins over a top-level sub.
	val countedBy = (this["by"] as? JsonObject)?.getString("sub") ?: getString("sub")
	return CellLine(opId, getString("productId"), getString("unknownCode"), qty, getString("cell"), getString("fromCell"), getString("toCell"), getString("at") ?: "", countedBy, codes, pending, false, null)
}
