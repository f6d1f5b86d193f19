/*
 * Click callback that asks the activity's view model to clear its scan result.
 */
package com.lanmevia.waiter

internal class ClearScanResultAction(
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        activity.vm.clearScanResult()
    }
}
