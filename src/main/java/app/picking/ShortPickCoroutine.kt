package app.picking

import app.scan.ScanStatus

/** Недобор по строке: SHORT на [qty], а если он не задан — на остаток строки.
 *  Нулевое количество — BLOCKED без события. */
internal suspend fun InvoiceActions.shortPick(subject: PickLine, qty: Double?, onResult: (OrderStep?) -> Unit) {
    val lineId = subject.lineId
    val out = run {
        val view = currentView() ?: return@run PickScanOutcome(ScanStatus.BLOCKED, null)
        // An explicit qty wins; otherwise the line's open quantity is used, and an unknown line
        // gives 0.
        val shortQty = qty ?: view.states[lineId]?.openQuantity ?: 0.0
        // Zero, negative or rounding-noise quantities record nothing.
        if (shortQty <= 1e-9) return@run PickScanOutcome(ScanStatus.BLOCKED, null)
        submit(view,
            PickEvent(eventOpId = newId(), kind = LineAction.SHORT, lineId = lineId,
                qtyDelta = shortQty,
                bySub = target.sub,
                at = timestamp())) {
            OrderStep.shortRecorded
        }
    }
    onResult(out.msg)
}
