/*
 * No-argument callback that asks the view model to reload tables.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel

class ReloadTablesAction(private val vm: WaiterViewModel) : () -> Unit {
	override fun invoke() {
		vm.reloadTables()
	}
}
