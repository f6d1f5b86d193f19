package app.picking

import app.camera.Preconditions
import app.scan.ScanStatus

/**
 * Отменяет последний PICK текущего сотрудника, ещё не погашенный его же UNPICK:
 * UNPICK на его не отменённые коды, а если кодов нет — на остаток количества.
 * Если отменять нечего — BLOCKED.
 */
internal suspend fun InvoiceActions.substitutePick(onResult: (OrderStep?) -> Unit) {
    val out = run {
        val view = currentView() ?: return@run PickScanOutcome(ScanStatus.BLOCKED, null)
        val sub = target.sub
        val demoKey = timestamp()
        val subEvents = view.events.filter { it.bySub == sub }
        val subNet = HashMap<String, Double>()
        // Sums this employee's UNPICK quantities per line; the PICKs below use this up, newest
        // first.
        for (e in subEvents) if (e.kind == LineAction.UNPICK) subNet[e.lineId] = (subNet[e.lineId] ?: 0.0) + e.qtyDelta
        val own = subEvents.filter { it.kind == LineAction.UNPICK }.flatMapTo(HashSet()) { it.codes }
        // Ищем с хвоста; у каждого PICK-якоря его НЕ отменённая остаточная дельта.
        val anchor = subEvents.filter { it.kind == LineAction.PICK }.reversed().firstNotNullOfOrNull { pick ->
            val canceled = subNet[pick.lineId] ?: 0.0
            // A PICK already covered by cancellations (within 1e-9) is skipped and uses up that
            // amount, so older PICKs on the line see only the rest: PICKs of 2 then 3 and an
            // UNPICK of 3 skip the 3 and undo the 2.
            if (canceled >= pick.qtyDelta - 1e-9) {
                subNet[pick.lineId] = canceled - pick.qtyDelta
                return@firstNotNullOfOrNull null
            }
            val residual = pick.qtyDelta - canceled
            val free = pick.codes.filter { it !in own }
            val qty = if (pick.codes.isNotEmpty()) free.size.toDouble() else Preconditions.normalizeQuantity(residual)
            if (qty <= 1e-9) return@firstNotNullOfOrNull null
            PickEvent(eventOpId = newId(), kind = LineAction.UNPICK, lineId = pick.lineId,
                qtyDelta = qty, codes = free, placeNo = pick.placeNo, bySub = sub, at = demoKey)
        } ?: return@run PickScanOutcome(ScanStatus.BLOCKED, OrderStep.nothingToUndo)
        submit(view,
            anchor) { null }
    }
    onResult(out.msg)
}
