package com.lanmevia.waiter

class StartNewOrderAction(private val activity: MainActivity) : () -> Unit {
	/**
	 * Unlike the table-tap path, no table is passed here.
	 */
	override fun invoke() {
		activity.vm.startNewOrder()
	}
}
