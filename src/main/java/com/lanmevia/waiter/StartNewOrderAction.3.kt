package com.lanmevia.waiter

import androidx.compose.runtime.MutableState
import com.lanmevia.waiter.ui.TableView

private class StartNewOrderAction(
    private val activity: MainActivity,
    private val table: TableView,
    private val choosingTable: MutableState<TableView?>,
) : Function0<Unit> {
    /**
     * Uses the table captured at construction: dismisses the chooser, then starts a new order for
     * it.
     */
    override fun invoke() {
        choosingTable.value = null
        activity.vm.startNewOrderForTable(table)
    }
}
