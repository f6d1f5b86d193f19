/*
 * Compares two values with delegate first and, only when that returns 0, breaks the tie by a
 * second key that mode selects from a fixed table of element types. Each mode casts both arguments
 * to the type it expects, so a comparator built with a given mode fits only lists of that type. In
 * every mode but 19, the cast runs only on a tie. Some modes compare b against a and so order
 * their key descending. The file-level Suppress of visibility errors lets mode 2 use Compose's
 * LayoutNode.ZComparator and SemanticsNode.layoutNode.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.ble.gatt

import app.expiry.ExpiryRow
import app.stock.StockLine
import java.util.Comparator

/**
 * Цепочка сравнения: при равенстве по [delegate] сравнивает по дополнительному
 * ключу, который выбирает [mode].
 */
class SortingComparator(
    private val delegate: Comparator<Any?>,
    private val mode: Int = 2,
) : Comparator<Any?> {
    /**
     * mode defaults to 2; any value outside 0..22, negative ones included, falls to the else
     * branch and compares StockLine names.
     */
    override fun compare(a: Any?, b: Any?): Int = when (mode) {
        0 -> delegate.compare(a, b).let { if (it != 0) it else compareValues((a as app.ble.gatt.FoundPrinter).name, (b as app.ble.gatt.FoundPrinter).name) }
        1 -> delegate.compare(a, b).let { if (it != 0) it else compareValues(app.lan.keyOf(a as app.lan.LanAdvert), app.lan.keyOf(b as app.lan.LanAdvert)) }
        2 -> delegate.compare(a, b).let { if (it != 0) it else androidx.compose.ui.node.LayoutNode.ZComparator.compare((a as androidx.compose.ui.semantics.SemanticsNode).layoutNode, (b as androidx.compose.ui.semantics.SemanticsNode).layoutNode) }
        3 -> delegate.compare(a, b).let { if (it != 0) it else compareValues((a as androidx.compose.ui.semantics.SemanticsNode).id, (b as androidx.compose.ui.semantics.SemanticsNode).id) }
        4 -> delegate.compare(a, b).let { if (it != 0) it else compareValues((a as ExpiryRow).daysLeft, (b as ExpiryRow).daysLeft) }
        // Names are lowercased with Locale.ROOT, so the tie-break ignores case and does not depend
        // on the device locale; mode 22 and the else branch do the same.
        5 -> delegate.compare(a, b).let { if (it != 0) it else compareValues((a as ExpiryRow).productName.lowercase(java.util.Locale.ROOT), (b as ExpiryRow).productName.lowercase(java.util.Locale.ROOT)) }
        6 -> delegate.compare(a, b).let { if (it != 0) it else compareValues((a as ExpiryRow).lot.id, (b as ExpiryRow).lot.id) }
        // A missing receivedAtMs becomes Long.MAX_VALUE, so among ties, lots without a receipt
        // time come after all timed lots.
        7 -> delegate.compare(a, b).let { if (it != 0) it else compareValues((a as app.expiry.SnapLot).receivedAtMs ?: Long.MAX_VALUE, (b as app.expiry.SnapLot).receivedAtMs ?: Long.MAX_VALUE) }
        8 -> delegate.compare(a, b).let { if (it != 0) it else compareValues((a as app.expiry.SnapLot).id, (b as app.expiry.SnapLot).id) }
        // The arguments are swapped, so ties order by opId from highest to lowest; modes 10, 13,
        // 17 and 20 do the same with their keys.
        9 -> delegate.compare(a, b).let { if (it != 0) it else compareValues((b as app.stocktake.StEvent).opId, (a as app.stocktake.StEvent).opId) }
        10 -> delegate.compare(a, b).let { if (it != 0) it else compareValues((b as app.tsd.ui.CellLine).lineOpId, (a as app.tsd.ui.CellLine).lineOpId) }
        11 -> delegate.compare(a, b).let { if (it != 0) it else compareValues((a as app.tsd.ui.ProductQty).productId, (b as app.tsd.ui.ProductQty).productId) }
        12 -> delegate.compare(a, b).let { if (it != 0) it else compareValues((a as app.tsd.ui.ProductQty).productId, (b as app.tsd.ui.ProductQty).productId) }
        13 -> delegate.compare(a, b).let { if (it != 0) it else compareValues((b as app.tsd.store.LineEntity).lineOpId, (a as app.tsd.store.LineEntity).lineOpId) }
        14 -> delegate.compare(a, b).let { if (it != 0) it else compareValues((a as app.sync3.LotHint).expiry ?: "", (b as app.sync3.LotHint).expiry ?: "") }
        15 -> delegate.compare(a, b).let { if (it != 0) it else compareValues((a as app.repricing.AuditEntry).lineOpId, (b as app.repricing.AuditEntry).lineOpId) }
        16 -> delegate.compare(a, b).let { if (it != 0) it else compareValues((a as app.repricing.RepricingEntry).lineOpId, (b as app.repricing.RepricingEntry).lineOpId) }
        17 -> delegate.compare(a, b).let { if (it != 0) it else compareValues((b as app.tsd.store.ReasonInfo).updatedAtMs, (a as app.tsd.store.ReasonInfo).updatedAtMs) }
        18 -> delegate.compare(a, b).let { if (it != 0) it else compareValues((a as app.stocktake.StDiscrepancy).product.name, (b as app.stocktake.StDiscrepancy).product.name) }
        // Unlike the other modes, delegate receives the keys of the map entries, not the entries,
        // and there is no second key, so equal keys give 0.
        19 -> delegate.compare(
            (a as kotlin.collections.Map.Entry<*, *>).key,
            (b as kotlin.collections.Map.Entry<*, *>).key,
        )
        20 -> delegate.compare(a, b).let { if (it != 0) it else compareValues((b as app.tsd.store.LineEntity).lineOpId, (a as app.tsd.store.LineEntity).lineOpId) }
        // Falling back to the original index keeps list order among elements that delegate calls
        // equal, e.g. indices 3 and 7 keep 3 first.
        21 -> delegate.compare(a, b).let { if (it != 0) it else compareValues((a as IndexedValue<*>).index, (b as IndexedValue<*>).index) }
        22 -> delegate.compare(a, b).let { if (it != 0) it else compareValues((a as app.stock.ExpiryLine).name.lowercase(java.util.Locale.ROOT), (b as app.stock.ExpiryLine).name.lowercase(java.util.Locale.ROOT)) }
        else -> delegate.compare(a, b).let { if (it != 0) it else compareValues((a as StockLine).name.lowercase(java.util.Locale.ROOT), (b as StockLine).name.lowercase(java.util.Locale.ROOT)) }
    }
}
