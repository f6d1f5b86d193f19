package app.stocktake

import java.time.Instant
import kotlin.math.roundToLong

object ScanRecords {
    /**
     * Pro každý `opId` ponechá první záznam; pozdější záznam ho nahradí jen tehdy,
     * když dosavadní záznam má příznak `pending` a nový ho nemá.
     */
    fun latestPerKey(events: List<StEvent>): List<StEvent> {
        // A replaced entry keeps the position of its opId's first occurrence, so the output order
        // is first-seen order.
        val map = LinkedHashMap<String, StEvent>()
        for (e in events) {
            val cur = map[e.opId]
            if (cur == null || (cur.pending && !e.pending)) {
                map[e.opId] = e
            }
        }
        return map.values.toList()
    }

    /**
     * An unparseable timestamp yields 0 (the epoch) instead of throwing.
     */
    fun parseTimeMillis(s: String): Long = runCatching { Instant.parse(s).toEpochMilli() }.getOrDefault(0L)

    /** Derive a per-device id from [stationId]: `dev-` followed by its first 8 letters and digits. */
    fun deviceIdFrom(stationId: String): String =
        "dev-" + stationId.filter { it.isLetterOrDigit() }.take(8)

    /**
     * Seskupí [StEvent] s vyplněným produktem podle (produkt, buňka, zóna).
     * Při pravidle `last-recount` se zóna do klíče nezapočítává.
     */
    private fun groupBySlot(rule: String, events: List<StEvent>): Map<SlotKey, List<StEvent>> {
        // Under last-recount, zones are blanked, so one product and cell form a single group
        // across zones.
        val includeZone = rule != "last-recount"
        return latestPerKey(events)
            .filter { it.productId != null }
            .groupBy { SlotKey(it.productId!!, it.cell ?: "", if (includeZone) it.zone ?: "" else "") }
    }

    /** Sečte množství skupiny; záznam s `set` přepíše dosavadní součet a určí `baseRev`. */
    private fun sumCounts(group: List<StEvent>): Pair<Double, String?> {
        var total = 0.0
        var baseRev: String? = null
        // Order matters because a set resets the total. For example, add 2, then set 5, then add 1
        // gives 6.
        for (e in group.sortedBy { parseTimeMillis(it.at) }) {
            val set = e.set
            if (set != null) {
                total = set
                baseRev = e.baseRev
            } else {
                total += e.add ?: 0.0
            }
        }
        return total to baseRev
    }

    /** Sečte množství po (produkt, buňka) a výsledek seřadí podle produktu a buňky. */
    fun aggregateByRule(rule: String, events: List<StEvent>): List<StCounted> {
        val byKey = LinkedHashMap<Pair<String, String?>, StCounted>()
        for ((key, group) in groupBySlot(rule, events)) {
            val (total, baseRev) = sumCounts(group)
            // The empty cell turns back into null here. Slots that differ only by zone merge into
            // one Counted.
            val map = (key.productId to key.cell.ifEmpty { null })
            val current = byKey.getOrPut(map) {
                StCounted(productId = key.productId, cell = key.cell.ifEmpty { null }, qty = 0.0, baseRevs = emptyList())
            }
            // Zaokrouhlení na 6 desetinných míst
            val newQty = (((current.qty + total) * 1e6).roundToLong()) / 1e6
            // Each distinct baseRev is kept once. The list is sorted before returning.
            val newBaseRevs = if (baseRev != null && baseRev !in current.baseRevs) current.baseRevs + baseRev else current.baseRevs
            byKey[map] = current.copy(qty = newQty, baseRevs = newBaseRevs)
        }
        return byKey.values
            .map { it.copy(baseRevs = it.baseRevs.sorted()) }
            .sortedWith(compareBy(FieldSelector.getQueryA, FieldSelector.getQueryB))
    }
}
