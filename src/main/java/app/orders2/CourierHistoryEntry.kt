package app.orders2

/** A finished return cycle in `courierLifecycle.history`: [HistoryEntry]. */
typealias CourierHistoryEntry = HistoryEntry

/** The lifecycle code's name for the cycle's return ([HistoryEntry.ret]). */
val HistoryEntry.returnInfo: CourierReturn get() = ret
