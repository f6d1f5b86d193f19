/*
 * Carries out a table tap: tableTapAction classifies the table, then the handler opens its order,
 * shows the table chooser for it, or starts a new order for it.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState
import com.lanmevia.orders.OrderSummary
import com.lanmevia.waiter.ui.TableTapAction
import com.lanmevia.waiter.ui.TableView
import com.lanmevia.waiter.ui.tableTapAction

// The tap decision comes from tableTapAction; here only the side effect
// each action names is performed.
class TableTapHandler(
	private val activity: MainActivity,
	private val selectedDelegate: MutableState<OrderSummary?>,
	private val choosingTableDelegate: MutableState<TableView?>,
) : (TableView) -> Unit {
	override fun invoke(table: TableView) {
		when (val action = tableTapAction(table)) {
			is TableTapAction.Open -> {
				// These are the same two steps as OpenOrderAction: mark the order selected, then
				// open it in the view model.
				selectedDelegate.value = action.order
				activity.vm.openOrder(action.order)
			}
			is TableTapAction.Choose -> choosingTableDelegate.value = table
			TableTapAction.NewOrder -> activity.vm.startNewOrderForTable(table)
		}
	}
}
