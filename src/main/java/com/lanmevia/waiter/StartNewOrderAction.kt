package com.lanmevia.waiter

import androidx.compose.runtime.MutableState
import com.lanmevia.waiter.ui.ScanResult
import com.lanmevia.waiter.ui.TableView

/** Starts a new order: for a scanned code with no order, for a table picked in the chooser, or with no table. */
internal class StartNewOrderAction private constructor(
    private val activity: MainActivity,
    private val sr: ScanResult?,
    private val table: TableView?,
    private val choosingTable: MutableState<TableView?>?,
) : () -> Unit {
    constructor(activity: MainActivity, sr: ScanResult) : this(activity, sr, null, null)

    /** Unlike the table-tap path, no table is passed here. */
    constructor(activity: MainActivity) : this(activity, null, null, null)

    constructor(activity: MainActivity, table: TableView, choosingTable: MutableState<TableView?>) : this(activity, null, table, choosingTable)

    override fun invoke() {
        when {
            // Needs sr to be ScanResult.NoOrder; any other subtype throws ClassCastException here.
            sr != null -> activity.vm.startNewOrderForScannedCode((sr as ScanResult.NoOrder).code)
            // Uses the table captured at construction: dismisses the chooser, then starts a new order for it.
            table != null -> {
                choosingTable?.value = null
                activity.vm.startNewOrderForTable(table)
            }
            else -> activity.vm.startNewOrder()
        }
    }
}
