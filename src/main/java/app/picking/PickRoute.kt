package app.picking

import app.scan.ScanStatus
import kotlinx.coroutines.flow.update

/** Packs the following picks into place [placeNo] of the open list. */
fun InvoiceActions.selectPlace(placeNo: Int) {
    state.update { it.copy(cursor = it.cursor.copy(place = placeNo)) }
}

/**
 * A product scanned along the route: it goes to the line awaiting a substitute, else to the current line or the
 * first open line of that product. The line's cell must be the scanned one when a cell was scanned; a product no
 * open line wants is over plan when some line of it is picked already, else extra.
 */
suspend fun InvoiceActions.pickProduct(view: PickView, cursor: PickCursor, product: ProductScan, qty: Double): ScanReply {
    val codes = listOfNotNull(product.markCode)
    val substituteFor = cursor.substituteFor?.let { id -> view.list.lines.firstOrNull { it.lineId == id } }
    if (substituteFor != null && substituteFor.productId != product.id) {
        state.update { it.copy(cursor = it.cursor.copy(substituteFor = null)) }
        val out = submit(view, PickEvent(eventOpId = newId(), kind = LineAction.SUBSTITUTE, lineId = substituteFor.lineId,
            qtyDelta = qty, codes = codes, substituteProductId = product.id, placeNo = cursor.place, cell = cursor.cell,
            bySub = target.sub, at = timestamp())) { null }
        return ScanReply(out.feedback, if (out.feedback == ScanStatus.OK) Substituted(product.name) else out.msg)
    }
    val open = { line: PickLine -> line.productId == product.id && view.states[line.lineId]?.let { !it.done && it.openQuantity > 1e-9 } == true }
    val line = view.current?.takeIf(open) ?: view.list.lines.firstOrNull(open)
        ?: return if (view.list.lines.any { it.productId == product.id }) ScanReply(ScanStatus.OVER_PLAN, AlreadyCollected(product.name))
        else ScanReply(ScanStatus.EXTRA, NotCollected(product.name))
    val cell = line.cell
    if (cell != null && cursor.cell != null && cursor.cell != cell) return ScanReply(ScanStatus.CELL_WRONG, CellWrong(cell))
    val out = submit(view, PickEvent(eventOpId = newId(), kind = LineAction.PICK, lineId = line.lineId, qtyDelta = qty,
        codes = codes, placeNo = cursor.place, cell = cursor.cell, bySub = target.sub, at = timestamp())) { null }
    return ScanReply(out.feedback, if (out.feedback == ScanStatus.OK) Collected(product.name, qty) else out.msg)
}

/** Hands the open list over (pick/handover) and keeps the list the server answers with. */
suspend fun InvoiceActions.handOver(): PickOutcome? {
    val id = state.value.openId ?: return null
    val body = api.requestWithUser(target.warehouseId, mapOf("pickListId" to kotlinx.serialization.json.JsonPrimitive(id)))
    val result = HandoverAction(this, body)()
    if (result is app.tsd.ForbiddenResult) return Error(result.error)
    if (result !is app.tsd.Ok) return Error("network")
    refreshPick()
    return null
}
