/*
 * Supports order picking: it chooses the first pick line that can still take a scanned product,
 * merges event lists by operation id, gathers picker ids from pick events, and derives an order's
 * status from line states and events. findSelectableLine calls collectSelectedIds so that a picker
 * who already acted on a line can be excluded. computeState depends only on its arguments, and
 * appendObjectIdentity writes a short debug form of any object.
 */
package app.camera

import app.picking.KindComparator
import app.picking.LineAction
import app.picking.OrderState
import app.picking.PickEvent
import app.picking.PickLine
import app.picking.PickLineState
import app.tsd.ui.roundQty

/** Appends the short class name of [value] and its identity hash, or "null". */
fun appendObjectIdentity(
    sb: StringBuilder,
    value: Any?
) {
    // A null value writes only the literal text and adds no type or hash.
    if (value == null) {
        sb.append("null")
        return
    }

    // TypeShortName{HexIdentity
    val typeName = value.javaClass.simpleName
        .takeIf { it.isNotEmpty() }
        ?: value.javaClass.name.substringAfterLast('.')

    // Anonymous classes have an empty simpleName, so the type name then falls back to the text
    // after the last dot of the full class name.
    sb.append(typeName)
        .append('{')
        .append(Integer.toHexString(System.identityHashCode(value)))
}
fun findSelectableLine(
    lines: List<PickLine>,
    byIdState: LinkedHashMap<String, PickLineState>,
    events: List<PickEvent>,
    productId: String,
    excludePickerId: String?
): PickLine? {
    // Lines are scanned in the comparator's order, so the first qualifying line in that order
    // wins.
    val ordered = lines.sortedWith(KindComparator(3))
    for (line in ordered) {
        // Lines with no entry in byIdState are never selectable.
        val state = byIdState[line.lineId] ?: continue
        // A line matches either on its own product or through an accepted substitute keyed by this
        // product id.
        val compatible = line.productId == productId ||
                state.substituteAccepted.containsKey(productId)
        if (!compatible) continue
        // Remaining quantity is covered minus checked, clamped at zero and rounded. For example,
        // covered 3 and checked 3 gives 0, so the line is skipped.
        val covered = roundQty(maxOf(0.0, state.covered - state.checked))
        // The negated comparison also skips NaN, and the tiny threshold ignores rounding
        // leftovers.
        if (!(covered > 1e-9)) continue
        if (excludePickerId != null) {
            val pickedIds = collectSelectedIds(line.lineId, events = events)
            if (excludePickerId in pickedIds) continue
        }
        return line
    }
    return null
}
fun excludeExisting(
    base: List<PickEvent>,
    extra: ArrayList<PickEvent>,
): List<PickEvent> {
    // With nothing extra, the base list itself is returned.
    if (extra.isEmpty()) return base
    val seen = HashSet<String>()
    for (ev in base) seen.add(ev.eventOpId)
    // Extras are only checked against base ids, so two extras with the same id both survive; base
    // events stay first.
    return base + extra.filterTo(ArrayList()) { it.eventOpId !in seen }
}

fun collectSelectedIds(lineId: String, events: List<PickEvent>): HashSet<String> {
    val picks = ArrayList<PickEvent>()
    for (e in events) if (e.lineId == lineId && (e.kind == LineAction.PICK || e.kind == LineAction.SUBSTITUTE)) picks.add(e)
    val out = HashSet<String>()
    // Events with a null bySub are ignored, and repeated ids collapse in the set.
    for (e in picks) (e.bySub)?.let { out.add(it) }
    return out
}
// ===== Record & selectors ====================================================

/** Производный статус заказа по коллекциям (источник истины). */
fun computeState(
    current: OrderState,
    states: Collection<PickLineState>,
    events: List<PickEvent>,
    pickers: List<Any?>,
): OrderState {
    if (current.final) return current  // терминалы не пересчитываем

    // NEW needs both no events and no pickers; either one alone moves past this check.
    if (events.isEmpty() && pickers.isEmpty()) return OrderState.NEW
    // Any unfinished line keeps the order in PICKING, whatever CHECK events exist.
    if (states.any { !it.done }) return OrderState.PICKING

    val hasChecked = events.any { it.kind == LineAction.CHECK }
    if (hasChecked) {
        // With an empty states collection, all() is true, so any CHECK event yields CHECKED.
        if (states.all { it.checkedOk }) return OrderState.CHECKED
        return OrderState.CHECKING
    }
    // Every line is done and no CHECK event exists.
    return OrderState.PICKED
}
