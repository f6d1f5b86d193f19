package com.lanmevia.waiter

// Clears the current scan result.
class ClearScanResultAction(private val activity: MainActivity) : () -> Unit {
	/**
	 * Implements () -> Unit so an instance can be passed as a plain callback.
	 */
	override fun invoke() {
		activity.vm.clearScanResult()
	}
}
