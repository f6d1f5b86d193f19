/*
 * Holds many unrelated orderings in one Comparator, chosen by the integer kind given at
 * construction. Each compare call casts both arguments to the type that kind expects and compares
 * one derived value. Elements of the wrong type fail with ClassCastException at the first
 * comparison. Branches built on compareValues put null before non-null, and those that pass b
 * before a give descending order.
 */
package app.printing.tspl

import Q1.L_2
import android.view.View
import app.ble.gatt.FoundPrinter
import app.counts.Counted
import app.layout.LayoutRow
import app.orders2.Order
import app.queue.PrintJob
import app.rank.Ranked
import app.repricing.AuditEntry
import app.repricing.RepricingEntry
import app.sort.SortEntry
import app.sync.copy.Row
import app.tsd.store.ReasonInfo
import app.tsd.ui.CellLine
import app.tsd.ui.CellQty
import app.tsd.ui.ProductQty
import app.weights.Weighted
import barcode.PlacedItem
import java.time.Instant
import java.util.Locale
import java.util.regex.Pattern

/**
 * The kind is fixed for the life of the comparator. Any kind without its own branch falls through
 * to comparing Weighted weights by subtraction.
 */
class SortKeyComparator(private val kind: Int) : Comparator<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(
        a: Any?,
        b: Any?,
    ): Int =
        when (kind) {
            // Ascending y of placed items.
            0 ->
                compareValues((a as PlacedItem).y, (b as PlacedItem).y)
            1 -> {
                // Higher z first.
                val za = L_2.m(a as View)
                val zb = L_2.m(b as View)
                // Written as a three-way test, so the result is only -1, 0 or 1.
                if (za > zb) -1 else if (za < zb) 1 else 0
            }
            2 -> {
                // Rows without a RecyclerView last, footers first,
                // then by position descending and offset ascending.
                val ra = a as LayoutRow
                val rb = b as LayoutRow
                // The footer flag is checked only when both rows have a recyclerView or neither
                // does. Example: two non-footer rows at positions 3 and 5 give 5 - 3 = 2 when a is
                // at 3, so the row at 5 sorts first. Equal positions fall through to offsets,
                // smaller first.
                if ((ra.recyclerView == null) != (rb.recyclerView == null)) {
                    if (ra.recyclerView == null) 1 else -1
                } else if (ra.isFooter == rb.isFooter) {
                    (rb.position - ra.position).takeIf { it != 0 }
                        ?: (ra.offset - rb.offset).takeIf { it != 0 }
                        ?: 0
                } else if (ra.isFooter) {
                    -1
                } else {
                    1
                }
            }
            // Newest updatedAt first, because b is passed before a.
            3 ->
                compareValues((b as PrintJob).updatedAt, (a as PrintJob).updatedAt)
            4 ->
                compareValues((a as SortEntry).sortKey, (b as SortEntry).sortKey)
            // A printer whose name matches the pattern sorts before one that doesn't: false orders
            // before true, and b's result is passed first. The pattern is compiled again on every
            // call.
            5 ->
                compareValues(
                    Pattern.compile("(?i)print|xp-|xprinter|zebra|zq\\d|zd\\d|tsc|gprinter|rongta|rpp|mpt|godex|bixolon|spp-r|honeywell|citizen|sunmi|phomemo|label")
                        .matcher((b as FoundPrinter).name).find(),
                    Pattern.compile("(?i)print|xp-|xprinter|zebra|zq\\d|zd\\d|tsc|gprinter|rongta|rpp|mpt|godex|bixolon|spp-r|honeywell|citizen|sunmi|phomemo|label")
                        .matcher((a as FoundPrinter).name).find(),
                )
            // Natural order of the elements themselves, which must be Comparable.
            6 -> (a as Comparable<Any?>).compareTo(b as Comparable<*>)
            // Map entries by Long value, largest first. An entry with a null value goes last.
            7 ->
                compareValues(
                    (b as Map.Entry<*, *>).value as Long?,
                    (a as Map.Entry<*, *>).value as Long?,
                )
            // Highest priority first.
            8 -> compareValues((b as ReasonInfo).priority, (a as ReasonInfo).priority)
            // Map entries by string key, ascending and case-sensitive.
            9 ->
                compareValues(
                    (a as Map.Entry<*, *>).key as String?,
                    (b as Map.Entry<*, *>).key as String?,
                )
            // Latest at first.
            10 -> compareValues((b as CellLine).at, (a as CellLine).at)
            // String keys descending. Kinds 23 and 24 order the same way.
            11 ->
                compareValues(
                    (b as Map.Entry<*, *>).key as String?,
                    (a as Map.Entry<*, *>).key as String?,
                )
            // Largest qty first. Kinds 13 and 14 do the same for ProductQty.
            12 -> compareValues((b as CellQty).qty, (a as CellQty).qty)
            13 -> compareValues((b as ProductQty).qty, (a as ProductQty).qty)
            14 -> compareValues((b as ProductQty).qty, (a as ProductQty).qty)
            // Ascending count.
            15 -> compareValues((a as Counted).count, (b as Counted).count)
            // Orders whose status is exactly "paid" go after all others, because false sorts
            // before true.
            16 ->
                compareValues(
                    (a as Order).status == "paid",
                    (b as Order).status == "paid",
                )
            // Longest string first.
            17 ->
                compareValues(
                    (b as String).length,
                    (a as String).length,
                )
            // Descending by updatedAt, or createdAt when updatedAt is missing, compared as plain
            // text rather than as parsed times. An order with neither date becomes the empty
            // string and sorts last.
            18 ->
                compareValues(
                    ((b as Order).updatedAt ?: b.createdAt ?: ""),
                    ((a as Order).updatedAt ?: a.createdAt ?: ""),
                )
            // Ascending rank. The difference itself is returned as the result.
            19 -> (a as Ranked).rank - (b as Ranked).rank
            // Earliest first, by createdAt or else updatedAt parsed as an ISO-8601 instant. A
            // missing date becomes the empty string, which fails to parse and so also sorts last.
            20 -> {
                // A date that fails to parse sorts last.
                val ta = runCatching { Instant.parse((a as Order).createdAt ?: a.updatedAt ?: "").toEpochMilli() }.getOrDefault(Long.MAX_VALUE)
                val tb = runCatching { Instant.parse((b as Order).createdAt ?: b.updatedAt ?: "").toEpochMilli() }.getOrDefault(Long.MAX_VALUE)
                compareValues(ta, tb)
            }
            // Keys are compared after lowercasing with the root locale, so letter case is ignored.
            21 ->
                compareValues(
                    ((a as Map.Entry<*, *>).key as String).lowercase(Locale.ROOT),
                    ((b as Map.Entry<*, *>).key as String).lowercase(Locale.ROOT),
                )
            // Ascending atMs.
            22 -> compareValues((a as AuditEntry).atMs, (b as AuditEntry).atMs)
            23 ->
                compareValues(
                    (b as Map.Entry<*, *>).key as String?,
                    (a as Map.Entry<*, *>).key as String?,
                )
            24 ->
                compareValues(
                    (b as Map.Entry<*, *>).key as String?,
                    (a as Map.Entry<*, *>).key as String?,
                )
            // Ascending atMs.
            25 -> compareValues((a as RepricingEntry).atMs, (b as RepricingEntry).atMs)
            26 ->
                compareValues(
                    Pattern.compile("(?i)print|xp-|xprinter|zebra|zq\\d|zd\\d|tsc|gprinter|rongta|rpp|mpt|godex|bixolon|spp-r|honeywell|citizen|sunmi|phomemo|label")
                        .matcher((b as FoundPrinter).name).find(),
                    Pattern.compile("(?i)print|xp-|xprinter|zebra|zq\\d|zd\\d|tsc|gprinter|rongta|rpp|mpt|godex|bixolon|spp-r|honeywell|citizen|sunmi|phomemo|label")
                        .matcher((a as FoundPrinter).name).find(),
                )
            // Newest createdAt first.
            27 ->
                compareValues((b as PrintJob).createdAt, (a as PrintJob).createdAt)
            // Rows by order, descending.
            28 ->
                compareValues((b as Row).order, (a as Row).order)
            else -> (a as Weighted).weight - (b as Weighted).weight
        }
}
