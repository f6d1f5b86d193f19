package app.picking

import app.camera.toStatusMessage
import app.picking2.MessageSet
import kotlinx.coroutines.flow.update

/** The pick-line card's remainder of a line is the line's tally; what is left is its open quantity. */
typealias LineRemainder = PickLineState

fun PickLineState.remaining(): Double = openQuantity

/** What the pick-line card last saw scanned: a cell, and the line an item scan went to. */
data class ScanState(val cell: String?, val lineId: String?)

/** The pick task a line card belongs to: the orders of the open list (none while no list is open). */
class PickTask(val orders: List<PickOrderRef>)

val PickingState.task: PickTask get() = PickTask(open?.orders.orEmpty())

val PickOrderRef.id: String get() = orderId

fun PickOrderRef.label(): String = displayRef

/** A short of [qty] (the typed text; what does not read as a number records nothing) on [line], through [shortPick]. */
suspend fun InvoiceActions.reportShort(line: PickLine, qty: String, onMessage: (String) -> Unit) {
    shortPick(line, qty.trim().replace(',', '.').toDoubleOrNull() ?: 0.0) { step ->
        step?.let { onMessage(toStatusMessage(MessageSet(), it).first) }
    }
}

/** The next other product scanned goes to [line] as its substitute (as the line actions' Substitute button). */
fun InvoiceActions.substitute(@Suppress("UNUSED_PARAMETER") scan: ScanState, line: PickLine, name: String, onMessage: (String) -> Unit) {
    state.update { it.copy(cursor = it.cursor.copy(substituteFor = line.lineId)) }
    onMessage(toStatusMessage(MessageSet(), Replaced(name)).first)
}

/** Skips [line]: it leaves the focus and the route passes it by. */
fun InvoiceActions.skip(line: PickLine) = PickLineUpdate(this, line, 1)()
